/*
 * Provides two thread pools: a small one used by execute and a large one used by executeEx. It
 * also provides a Runnable base class that does work on a pool thread and relays start, progress
 * and end events to the main thread. Both pools share one thread factory, so thread numbers count
 * up across pools. When a pool's threads and its 100-slot queue are full, the rejection handler
 * only logs the event.
 */
package com.alvaza.base.lib.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolUtils {

    /**
     * Threads above the core count end after being idle this many seconds.
     */
    private static int keepAliveSeconds = 2;

    // 在后台线程执行 onBackground()，并在主线程回调 onStart()/onprogressUpdate()/onEnd()
    public abstract static class ThreadPoolRunnable implements Runnable {

        public Handler handler;
        private final int startWhat = 0;
        private final int endWhat = 1;
        private final int progressWhat = 2;
        private boolean running = false;

        /**
         * The Handler is bound to the main looper, so onStart, onprogressUpdate and onEnd run
         * there whichever thread constructs the runnable.
         */
        public ThreadPoolRunnable() {
            handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what == startWhat) {
                        onStart();
                    } else if (msg.what == endWhat) {
                        running = false;
                        onEnd();
                    } else if (msg.what == progressWhat) {
                        // Progress travels as a boxed Integer in obj and is read back through its
                        // string form.
                        onprogressUpdate(Integer.parseInt(msg.obj.toString()));
                    }

                    // Returning false lets the Handler fall through to its own empty
                    // handleMessage.
                    return false;
                }
            });
        }

        public final void publishProgress(int progress) {
            // running is set in run before onBackground and cleared only when the end message is
            // handled. Messages are handled in order, so a progress value posted at the end of
            // onBackground still arrives before onEnd.
            if (running) {
                handler.obtainMessage(progressWhat, progress).sendToTarget();
            }
        }

        public void onStart() {
        }

        public abstract void onBackground();

        public void onEnd() {
        }

        public void onprogressUpdate(int progress) {
        }

        @Override
        public void run() {
            running = true;
            handler.sendEmptyMessage(startWhat);
            onBackground();
            handler.sendEmptyMessage(endWhat);
        }
    }

    // 任务队列
    private  static BlockingQueue<Runnable> smallPoolQueue= new ArrayBlockingQueue<Runnable>(100);

    private  static BlockingQueue<Runnable> largePoolQueue= new ArrayBlockingQueue<Runnable>(100);//创建缓冲对象

    //线程计数，用于生成线程名
    static final private AtomicInteger threadCounter = new AtomicInteger();

    public static AtomicInteger getThreadCounter() {
        return threadCounter;
    }

    //线程工厂，通过线程计数，返回线程名 "VE thread pool-" + 计数值
    static private ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // getAndIncrement starts numbering at 0, so the first thread is "VE thread pool-0".
            return new Thread(r, "VE thread pool-" + getThreadCounter().getAndIncrement());
        }
    };

    static private RejectedExecutionHandler rejectHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
            // Only logs. The rejected runnable never runs, and the caller gets no exception.
            Log.e("rejectedExecution","there are too many runnable waiting for it,current hashcode :"+executor.hashCode());
        }
    };

    /**
     * The small pool keeps 4 core threads and grows to 5 only after its 100-slot queue fills. The
     * large pool grows from 8 to 12 the same way.
     */
    private static ThreadPoolExecutor smallPool =new ThreadPoolExecutor(4, 5, keepAliveSeconds, TimeUnit.SECONDS, smallPoolQueue, threadFactory,rejectHandler);//创建自定义线程池
    private static ThreadPoolExecutor largePool =new ThreadPoolExecutor(8, 12, keepAliveSeconds, TimeUnit.SECONDS, largePoolQueue, threadFactory,rejectHandler);//创建自定义线程池

    public static void execute(Runnable command) {
            smallPool.execute(command);
    }

    public static void executeEx(Runnable command) {
            largePool.execute(command);
    }


    /**
     * Private constructor: the class is used only through its static members.
     */
    private ThreadPoolUtils() {
    }
}
