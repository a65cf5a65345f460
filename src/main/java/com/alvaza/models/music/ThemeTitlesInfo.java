/*
 * Collects titled animation entries and turns them into one group of visual items. Each
 * AudioMixContext carries a source, a size, a start, a duration and optional AnimationsInfo
 * segments, whose start and end AnimationParam give position, size and alpha. toGroup makes one
 * SEO per context, treats its segments as either a three-part fade or a move, and wraps the
 * results in an MGroup. Only addAnimation creates the list, so toGroup needs at least one
 * addAnimation call first.
 */
package com.alvaza.models.music;

import android.graphics.Rect;

import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;

import java.util.ArrayList;
import java.util.List;

class ThemeTitlesInfo {
    private int beginTime;
    private int duration;
    private ArrayList<AudioMixContext> animations;
    /**
     * Defaults to 1 and is only stored and returned here.
     */
    private int count = 1;

    public ThemeTitlesInfo() {
    }

    private List<AudioMixContext> animations() {
        if (animations == null)
            animations = new ArrayList<AudioMixContext>();
        return animations;
    }

    public int getCount() {
        return count;
    }

    /**
     * Each SEO gets the context's source and size, its duration, the enabled state, any fade or
     * move setup and a timeline range from start to start plus duration; for example, start 2000
     * with duration 1500 gives 2000 to 3500.
     */
    public M toGroup() {

        ArrayList<VisualM> list = new ArrayList<VisualM>();

        for (AudioMixContext ctx : animations) {
            SEO seo = new SEO(ctx.getSource(),
                    ctx.getWidth(),
                    ctx.getHeight());
            seo.setDuration(AudioMixContext.getDuration(ctx));
            seo.setEnabled(true);
            if (ctx.getAnimations() != null) {

                // Fade is tested first, and the two branches cannot both hold: fade needs segment
                // 0 to be still, while move needs it to change. When neither holds, the SEO gets
                // no animation settings.
                if (ctx.isFade()) {
                    // The fade-in length is segment 0's duration and the fade-out length is
                    // segment 2's; the duration of the middle hold segment is not passed.
                    seo.setFadeInOut(ctx.getAnimations().get(0).getDuration(), ctx.getAnimations().get(0 + 2).getDuration());
                    // Uses the centered, clip-mode rects of segment 0's start and end, as the move
                    // branch does.
                    seo.setAnimationRect(ctx.getAnimations().get(0).getStart().getRect(true),
                            ctx.getAnimations().get(0).getEnd().getRect(true)
                    );
                    // The display rect covers the whole source size from the origin, and the
                    // second argument is left null.
                    seo.setDisplayRects(new Rect(0, 0, ctx.getWidth(), ctx.getHeight()),
                            null);
                } else if (ctx.isMove()) {
                    seo.setAnimationType(VisualM.AnimationType2.MOVE);
                    seo.setAnimationRect(ctx.getAnimations().get(0).getStart().getRect(true),
                            ctx.getAnimations().get(0).getEnd().getRect(true)
                    );

                    seo.setDisplayRects(new Rect(0, 0, ctx.getWidth(), ctx.getHeight()),
                            null);
                }
            }
            seo.setTimelineRange(AudioMixContext.getStart(ctx),
                    AudioMixContext.getStart(ctx)+AudioMixContext.getDuration(ctx));
            list.add(seo);
        }
        return new MGroup(list);
    }

    public int getDuration() {
        return duration;
    }

    public void setCount(int value) {
        count = value;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void addAnimation(AudioMixContext ctx) {

        // beginTime starts at 0 and keeps the smaller of itself and each added start.
        beginTime = Math.min(beginTime, AudioMixContext.getStart(ctx));

        animations().add(ctx);
    }

    @Override
    public String toString() {
        return "ThemeTitlesInfo [begintime=" + beginTime + ", duration="
                + duration + "]";
    }

    /**
     * 一个动画的描述(start or end)
     */
    public static class AnimationParam {
        /**坐标*/
        public int x, y;
        public int width, height;
        /**图片轮廓的宽高*/
        public int outlineWidth, outlineHeight;


        public int alpha, scale;
        private Rect rect = new Rect();

        /**
         * Compares position and size only and ignores alpha, scale and outline sizes, so a segment
         * that changes only its alpha counts as still.
         */
        public boolean isSameBounds(AnimationParam other) {
            return (x == other.x) &&
                    (y == other.y) &&
                    (width == other.width) &&
                    (height == other.height);
        }

        @Override
        public String toString() {
            return String.format("AnimationParam [%d,%d,%d,%d],[a:%d,s:%d]", x, y, width, height, alpha, scale);
        }

        /**
         * Refills and returns this param's single Rect instance, so repeated calls hand back the
         * same object holding the latest values.
         */
        public Rect getRect(boolean clip) {
            computeRect(clip, rect);
            return rect;
        }

        /**
         * clip为true时以坐标为中心，并按轮廓偏移（不小于最小值时）
         */
        public void computeRect(boolean clip, Rect src) {
            // Example with clip: x=500, y=300, width=200, height=100 and outline 240x120 give a
            // centered left of 400 and top of 250. The outline offsets 380 and 240 replace them
            // when they are at least MVRegistry.minLeft and minTop, giving 380,240 to 580,340.
            if (clip) {
                src.left = x - width / 2;
                src.top = y - height / 2;
                int offsetX = x - outlineWidth / 2;
                int offsetY = y - outlineHeight / 2;
                if (offsetY >= MVRegistry.minTop) {
                    src.top = offsetY;
                }
                if (offsetX >= MVRegistry.minLeft) {
                    src.left = offsetX;
                }
                src.right = src.left + width;
                src.bottom = src.top + height;

            } else {
                // Without clip, x and y are the top-left corner.
                src.set(x, y, x + width, y + height);
            }
        }
    }

    /**
     * 动画信息:自己控制动画
     */
    public static class AnimationsInfo {
        private AnimationParam start, end;
        public int type;
        public int duration;

        /**
         * Start and end must both be set, because start is dereferenced and the fields of end are
         * read inside isSameBounds.
         */
        public boolean isStill() {
            return start.isSameBounds(end);
        }

        public int getDuration() {
            return duration;
        }

        @Override
        public String toString() {
            return String.format("AnimationsInfo [b:%d,d:%d],start:%s,end:%s", type, duration, start, end);
        }

        public void setType(int which) {
            type = which;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setStart(AnimationParam param) {
            start = param;
        }

        public void setEnd(AnimationParam param) {
            end = param;

        }

        /**
         * 设置原图的宽高
         */
        public void setSize(int width, int height) {
            // Only width and height change; position, alpha, scale and outline sizes stay as they
            // are, and a missing param is skipped.
            if (getStart() != null) {
                getStart().width = width;
                getStart().height = height;
            }
            if (getEnd() != null) {
                getEnd().width = width;
                getEnd().height = height;
            }
        }

        public AnimationParam getEnd() {
            return end;
        }

        public AnimationParam getStart() {
            return start;
        }
    }

    /**
     * 带动画的标题
     */
    public static class AudioMixContext {

        private String title, source;

        private int start;
        private int duration;
        private int baseY;
        private String bounds;
        private List<AnimationsInfo> animations;

        private int x, y;
        private int width, height;

        /**
         * Static accessors that addAnimation and toGroup use for beginTime and the timeline range.
         */
        public static int getStart(AudioMixContext v) {
            return v.start;
        }

        public static int getDuration(AudioMixContext v) {
            return v.duration;
        }

        public boolean isMove() {
            // A null or empty segment list means no move; otherwise segment 0 alone decides, and
            // it moves when its start and end bounds differ.
            if (getAnimations() == null || getAnimations().size() < 1) return false;
            return !getAnimations().get(0).isStill();
        }

        /**
         * 三段动画：渐显、保持、渐隐
         */
        public boolean isFade() {
            // True only for exactly three segments that are each still and all start with the same
            // bounds, with segment 0 going from alpha 0 to 1 and segment 2 from 1 to 0. Four
            // segments, or one that moves, fail.
            List<AnimationsInfo> anim = getAnimations();
            if (anim == null || getAnimations().size() < 3) return false;

            boolean fade = anim.size() == 3;
            if (fade) {
                fade = getAnimations().get(0).isStill() && getAnimations().get(1).isStill() && getAnimations().get(2).isStill();
                if (fade)
                    fade = getAnimations().get(0).getStart().isSameBounds(getAnimations().get(1).getStart()) && getAnimations().get(0).getStart().isSameBounds(getAnimations().get(2).getStart());
                if (fade)
                    fade = (getAnimations().get(0).getStart().alpha == 0 && getAnimations().get(0).getEnd().alpha == 1)
                            && (getAnimations().get(2).getStart().alpha == 1 && getAnimations().get(2).getEnd().alpha == 0);
            }
            return fade;
        }

        @Override
        public String toString() {
            return String.format("TitleInfo title:\"%s\"(%s,%d),[%d,%d,%d,%d],anim%s", title, bounds, baseY, x, y, width, height, getAnimations());
        }

        /**
         * 开始时间
         */
        public void setStart(int value) {
            start = value;
        }

        /**
         * 显示时间
         */
        public void setDuration(int value) {
            duration = value;
        }


        /**
         * 主题
         */
        public String getTitle() {
            return title;
        }

        public String getSource() {
            return source;
        }

        /**
         * 主题
         */
        public void setTitle(String v) {
            title = v;
        }

        public void setSource(String v) {
            source = v;
        }


        /**
         * The bounds string is kept raw and appears only in toString; getBaseY returns baseY.
         */
        public void setBounds(String xywh, int newY) {
            bounds = xywh;
            baseY = newY;
        }

        /**
         * @param bMove 为true时，坐标为中心点
         */
        public void setPosition(int cx, int cy, int w, int h, boolean bMove) {
            x = cx;
            y = cy;
            width = w;
            height = h;

            // With bMove the given point is a center, and it is turned into a top-left corner:
            // cx=400, cy=300, w=200 and h=100 give x=300 and y=250.
            if (bMove) {
                x = cx - w / 2;
                y = cy - h / 2;
            }
        }


        /**
         * 动画描述
         */
        public void setAnimations(List<AnimationsInfo> animsvalues) {
            animations = animsvalues;
        }

        /**
         * 动画描述
         */
        public List<AnimationsInfo> getAnimations() {
            return animations;
        }


        public int getY() {
            return y;
        }

        public int getWidth() {
            return width;
        }

        public int getX() {
            return x;
        }

        public int getHeight() {
            return height;
        }


        public int getBaseY() {
            return baseY;
        }
    }
}
