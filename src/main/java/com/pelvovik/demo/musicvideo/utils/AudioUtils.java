/*
 * Reads and writes audio entries in Android's MediaStore. getAllSongs queries every external audio
 * row and turns each row with a positive duration and an existing file into an Audio. It sorts the
 * list with the comparator of the FileSortHelper passed in, and keeps that helper and the context
 * in static fields. storeMusicInfo goes the other way: it reads a file's duration with
 * MediaMetadataRetriever and inserts a new MediaStore row. getTimeInfo splits a timestamp through
 * one static Calendar shared by all calls.
 */
package com.pelvovik.demo.musicvideo.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.pelvovik.R;
import com.pelvovik.demo.musicvideo.mode.Audio;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

public class AudioUtils  {
     private static String TAG = "AudioUtils";
    /**
     * Replaced by a new list on each getAllSongs call, so a list returned earlier is not changed
     * by later calls.
     */
    private static ArrayList<Audio> songs;
    private static Context mContext;
    /**
     * Shared by every getTimeInfo call, which resets its time on each use.
     */
    private static Calendar cal = Calendar.getInstance ();
    private static ArrayList<String> filePaths = new ArrayList<String>();
    public static FileSortHelper sMethod;


    /**
     * Returns a new list on each call; only rows with a positive duration whose path is an
     * existing regular file are kept, sorted by the comparator of sortHelper.
     */
    public static ArrayList<Audio> getAllSongs(Context context, FileSortHelper sortHelper) {
        sMethod = sortHelper;
        mContext = context;
        songs = new ArrayList ();
        songs.clear();
        // Find songs
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // A null projection returns all columns; rows arrive in MediaStore's default order but are
        // re-sorted below.
        Cursor cursor = context.getContentResolver ().query ( uri ,
                null ,  null , null , MediaStore.Audio.Media.DEFAULT_SORT_ORDER ) ;


        if (cursor != null) {
            int AudioNum = 0;
            while (cursor.moveToNext ()) {
                // Read as an int and widened to long; a zero or negative duration causes the row
                // to be skipped.
                long duration = cursor.getInt ( cursor.getColumnIndexOrThrow ( MediaStore.Audio.Media.DURATION ) );//时长
                String path = cursor.getString ( cursor.getColumnIndexOrThrow ( MediaStore.Audio.Media.DATA ) );          //文件路径
                if (duration > 0) {
                    AudioNum ++;
                    String sAudioNum = String.valueOf ( AudioNum );
                    // The Audio id is the album id, so tracks from the same album share one id.
                    int id = cursor.getInt ( cursor.getColumnIndexOrThrow ( MediaStore.Audio.Media.ALBUM_ID ) );  //专辑ID
                    String title = cursor.getString ( cursor.getColumnIndexOrThrow ( MediaStore.Audio.Media.TITLE ) );   //名字
                    String album = cursor.getString ( cursor.getColumnIndexOrThrow ( MediaStore.Audio.Media.ALBUM ) );     //专辑名
                    String artist = cursor.getString ( cursor.getColumnIndexOrThrow ( MediaStore.Audio.Media.ARTIST ) );   //音乐发布者
                    String url = cursor.getString ( cursor.getColumnIndexOrThrow ( MediaStore.Audio.Media.DATA ) );          //文件路径
                    String display_name = cursor.getString ( cursor.getColumnIndexOrThrow ( MediaStore.Audio.Media.DISPLAY_NAME ) ); //显示名字
                    String year = cursor.getString ( cursor.getColumnIndexOrThrow ( MediaStore.Audio.Media.YEAR ) );           //发布年份
                    // Formatting in UTC turns the millisecond count into minutes and seconds with
                    // no zone offset, e.g. 185000 ms gives "03:05". The minutes field only spans 0
                    // to 59, so hours are not shown.
                    SimpleDateFormat timeFormat = new SimpleDateFormat ( "mm:ss" );
                    timeFormat.setTimeZone ( TimeZone.getTimeZone ( "UTC" ) );
                    String time = timeFormat.format ( new Date (Math.round ( duration ) ) );  //音频时长
                    long size = cursor.getLong ( cursor.getColumnIndexOrThrow ( MediaStore.Audio.Media.SIZE ) );      //音乐文件大小

                    File file = new File (url);
                    // File.lastModified returns 0 for a missing file, but the check below drops
                    // such rows.
                    long lastModified = file.lastModified ();
                    String[ ] modifyTime = getTimeInfo( lastModified);
                    if (file.isFile () && file.exists ()) {
                        Audio audio = new  Audio ( id, title, album, artist, url, display_name, year, time, size, modifyTime, duration,false,lastModified);
                        songs.add ( audio );
                    }
                    // Runs after every positive-duration row, so the list is sorted when the loop
                    // ends. sMethod must be non-null once any such row appears, and its comparator
                    // depends on its current SortMethod.
                    Collections.sort ( songs ,  sMethod.getComparator ()) ;
                }
            }
            cursor.close ();
        }
        return songs;
    }

    /**
     * Prepares the file in a MediaPlayer and returns its reported duration in milliseconds. Any
     * exception yields 0, and the player is released on every path.
     */
    public static long getMusicItemDuration(String filePath) {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(filePath);
            mp.prepare();
            return mp.getDuration();
        } catch (Exception e) {
            return 0;
        }finally {
            mp.release();
        }
    }

    /**
     * Returns {year, month, day} as strings in the Calendar's default time zone; MONTH is
     * zero-based, so the +1 makes January "1".
     */
    public static String[] getTimeInfo(long milliseconds) {
        String[] localTime = new String[3];
        Date dat = new Date (milliseconds);
        cal.setTime ( dat ) ;
        localTime[0] = "" + cal.get ( cal.YEAR ) ;
        localTime[1] = "" + ( cal.get ( cal.MONTH ) + 1 ) ;
        localTime[2] = "" + cal.get ( cal.DATE ) ;
        return localTime ;
    }

    public static boolean storeMusicInfo(Context context,String filePath,String filename){
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(filePath);
                // extractMetadata may give null or a non-number. parseInt then throws, the inner
                // catch prints the trace, and the method returns false without inserting.
                int duration = Integer.parseInt( retriever.extractMetadata
                        (MediaMetadataRetriever.METADATA_KEY_DURATION));
                File file = new File(filePath);
                ContentValues values = new ContentValues();
                String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
                String mime = MimeTypeMap.getSingleton ().getMimeTypeFromExtension (extension);
                values.put(MediaStore.Audio.AudioColumns.MIME_TYPE, mime);
                values.put(MediaStore.Audio.AudioColumns.DATA    , filePath);
                values.put(MediaStore.Audio.AudioColumns.TITLE   , filename);
                // The artist is the app's name, and the title is the caller's filename; the file's
                // own name goes to DISPLAY_NAME.
                values.put(MediaStore.Audio.AudioColumns.ARTIST  , context.getString(R.string.app_name));
                values.put(MediaStore.Audio.AudioColumns.DISPLAY_NAME, file.getName());
                values.put(MediaStore.Audio.AudioColumns.SIZE, file.length());
                values.put(MediaStore.Audio.AudioColumns.DURATION, duration);
                context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,values);
                return true;
            } catch(Exception ex) {
                ex.printStackTrace();
            }finally {
                retriever.release();
            }
        }catch (Throwable e){
            // errors outside the metadata read (e.g. from release) propagate unchanged
            throw rethrow(e);
        }
        return false;
    }

    /**
     * The unchecked cast to T lets a checked Throwable be thrown without being declared. The
     * method never returns; its RuntimeException return type only lets callers write throw
     * rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }



}
