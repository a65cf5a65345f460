/*
 * Models one layer of an AE fragment: a name, a ref id, a duration, and a list of TimeLine
 * segments whose start and end are fractions of a duration. The layer's own start and end times
 * are the smallest start fraction and the largest end fraction across its segments, each scaled by
 * the layer duration. Layers are ordered by the start of their earliest segment, which firstLine
 * finds. Copies made by duplicate deep-copy the media object but share the TimeLine entries.
 */
package com.alvaza.models.internal;

import android.graphics.RectF;

import com.alvaza.models.AEFragmentInfo.LayerCallBack;
import com.alvaza.models.AEFragmentInfo.LayerInfo;
import com.alvaza.models.AEFragmentInfo.LayerType;
import com.alvaza.models.AEFragmentInfo.TimeLine;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LayerInfoImpl implements LayerInfo ,Comparable{
    private String name;
    private String refId;
    private float duration;
    private String path;
    private LayerType layerType = LayerType.UNKNOWN;
    private MediaObject mediaObject;
    private LayerCallBack callBack;
    private float aspectRatio = 1;
    private List<TimeLine> timeLines;

    public LayerInfoImpl(String name, String refId, float duration) {
        this.name = name;
        this.refId = refId;
        this.duration = duration;
        timeLines=new ArrayList<>();
    }

    /**
     * Checks every ordered pair of segments and skips pairs that are equal within 0.0001, so
     * duplicate segments never count as overlapping. Touching segments don't overlap because both
     * tests are strict: [0,2] and [2,5] give 2 > 2, which is false.
     */
    public boolean hasOverlap(){
        boolean result=false;
        for (TimeLine t:timeLines
             ) {
            for( TimeLine e:timeLines){
                if(!e.equals(t)){
                    if(t.getStartTime()<e.getEndTime()&&t.getEndTime()>e.getStartTime()){
                        result=true;
                        break;
                    }
                }
            }
            if(result){
                break;
            }
        }
        return result;
    }

    /**
     * @param other 被比较的另一个图层
     * @return <0 小于，=0 等于，>0大于
     */
    public int compareWith(LayerInfoImpl other) {
        TimeLine ownFirst =firstLine();
        TimeLine otherFirst =other.firstLine();
        // A layer with no segments compares as equal to every other layer. Only start times are
        // compared, so two layers whose first segments start together are equal even if those
        // segments end differently.
        if (ownFirst == null||otherFirst==null)
            return 0;
        if (ownFirst.getStartTime() <otherFirst.getStartTime())
            return -1;
        else {
            if (ownFirst.getStartTime() == otherFirst.getStartTime()) {
                return 0;
            } else
                return 1;
        }
    }

    public List<TimeLine> sortedTimeLines() {
        // Sorts a copy, so the stored list keeps its insertion order. Collections.sort is stable,
        // so segments with the same start keep their relative order.
        List<TimeLine> sortedTimeLines=new ArrayList<>(timeLines);
        Collections.sort(sortedTimeLines,TIME_ORDER);
        return sortedTimeLines;
    }

    public TimeLine firstLine() {
        TimeLine first=null;
        if(this.timeLines!=null&&this.timeLines.size()>0){
            first=this.timeLines.get(0);
            int size=this.timeLines.size();
            for (int i = 1; i < size; i++) {
                TimeLine t=this.timeLines.get(i);
                // The earliest start wins and ties go to the earlier end, so between [1,4] and
                // [1,3] this picks [1,3].
                if(t.getStartTime()<first.getStartTime()||

                        t.getStartTime()==first.getStartTime()&&t.getEndTime()<first.getEndTime()){
                    first=t;
                }
            }
        }
        return first;
    }

    public static class TimeLineImpl implements TimeLine {
        public TimeLineImpl(float startFraction, float endFraction, float duration) {
            // Fractions are clamped into 0..1, so -0.2 becomes 0 and 1.3 becomes 1; duration is
            // not clamped.
            this.start=Math.min(1,Math.max(0,startFraction));
            this.end=Math.min(1,Math.max(0,endFraction));
            this.duration=duration;
        }

        public float startFraction() {
            return start;
        }

        public float endFraction() {
            return end;
        }

        private float duration;
        private float start;
        private float end;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if(obj instanceof TimeLine){
                TimeLine t=(TimeLine)obj;
                // Equality compares absolute times within 0.0001, so segments with different
                // fractions and durations can be equal. For example, start fraction 0.5 of
                // duration 4 and 0.25 of duration 8 both give a start of 2.
                return nearlyEqual(getStartTime(),t.getStartTime())&&nearlyEqual(getEndTime(),t.getEndTime());
            }
            // A non-TimeLine argument falls through to Object.equals, which compares identity;
            // identity was already ruled out above, so this yields false.
            return super.equals(obj);
        }

        public boolean nearlyEqual(float float1, float float2) {
            double epsilon = 0.0001;
            return Math.abs(float1 - float2) < epsilon;
        }

        public float getStartTime() {
            // Scaled by this segment's own duration: start fraction 0.25 with duration 8 gives 2.
            return startFraction()*duration;
        }

        public float getEndTime() {
            return endFraction()*duration;
        }

        @Override
        public String toString() {
            return "Timeline{" +
                    "start:" + start +
                    "end:" + end +
                    '}';
        }
    }

    public float minStartFraction(){
        // Starts at 1, so an empty list yields 1 and getStartTime returns the full duration. The
        // cast requires every entry to be a TimeLineImpl; any other TimeLine throws
        // ClassCastException.
        float result=1;
        for (TimeLine t:getTimeLine()
             ) {
            TimeLineImpl tt=(TimeLineImpl)t;
            if(tt.startFraction()<result){
                result=tt.startFraction();
            }
        }
        return result;
    }
    public float maxEndFraction(){
        // Starts at 0, so with no segments getEndTime returns 0, which comes before getStartTime.
        float result=0;
        for (TimeLine t:getTimeLine()
        ) {
            TimeLineImpl tt=(TimeLineImpl)t;
            if(tt.endFraction()>result){
                result=tt.endFraction();
            }
        }
        return result;
    }

    private LayerInfoImpl(LayerInfoImpl info) {
        this.name = info.name;
        this.refId = info.refId;
        this.duration = info.duration;
        this.layerType = info.layerType;
        this.path = info.path;
        if (info.mediaObject != null) {
            // The media object is copied, but the TimeLine entries and callBack are not. The new
            // list holds the same entries, and callBack stays null.
            this.mediaObject = info.mediaObject.copy();
        }
        timeLines=new ArrayList<>();
        if(info.timeLines!=null){
            timeLines.addAll(info.timeLines);
        }
        this.aspectRatio = info.aspectRatio;
    }

    public void addTimeLine(TimeLine timeLine){
        timeLines.add(timeLine);
    }

    public void setAspectRatio(RectF rect) {
        if (rect != null) {
            // Width over height: for example, 1920 by 1080 gives about 1.78, and a null rect gives
            // 1. A zero height gives infinity or NaN by float division.
            aspectRatio = rect.width() / rect.height();
        } else {
            aspectRatio = 1;
        }
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException unless o is a LayerInfoImpl.
        return compareWith((LayerInfoImpl)o);
    }

    @Override
    public LayerInfo copy() {
        return duplicate();
    }

    public LayerCallBack getCallBack() {
        return callBack;
    }

    @Override
    public float getAspectRatio() {
        return aspectRatio;
    }

    @Override
    public float getEndTime() {
        // Uses the layer's duration rather than each segment's: end fractions 0.5 and 0.8 with a
        // layer duration of 10 give 8.
        return maxEndFraction()*duration;
    }

    @Override
    public LayerType getLayerType() {
        return layerType;
    }

    @Override
    public MediaObject getMediaObject() {
        return mediaObject;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getRefId() {
        return refId;
    }

    @Override
    public float getStartTime() {
        return minStartFraction()*duration;
    }

    @Override
    public List<TimeLine> getTimeLine() {
        return timeLines;
    }

    public LayerInfoImpl duplicate() {
        LayerInfoImpl info = new LayerInfoImpl(this);
        return info;
    }


    @Override
    public void setCallBack(LayerCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public LayerInfo setLayerType(LayerType layerType) {
        this.layerType = layerType;
        return this;
    }

    @Override
    public void setMediaObject(MediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "LayerInfoImpl{" +
                "hash='" + hashCode() + "', " +
                "name='" + name + '\'' +
                ", refId='" + refId + '\'' +
                ", mDuration=" + duration +
                ", path='" + path + '\'' +
                ", mLayerType=" + layerType +
                ", mMediaObject=" + mediaObject +
                ", mAspectRatio=" + aspectRatio +
                " ,line=" + getStartTime()+" <>"+getEndTime()+
                '}';
    }

    private static final Comparator<TimeLine> TIME_ORDER = new Comparator<TimeLine>() {
        public int compare(final TimeLine e1, final TimeLine e2) {
            return compareByStart(e1, e2);
        }
    };

    private static int compareByStart(TimeLine e1, TimeLine e2) {
        // Orders by absolute start only; end times do not break ties.
        return Float.compare(e1.getStartTime(), e2.getStartTime());
    }

}
