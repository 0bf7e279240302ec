/*
 * Keeps one shared registry that maps integer UI action keys to lists of UiObserver instances and
 * delivers data updates to them on the main thread. Screens register with addObserver and leave
 * with deleteObserver or removeObserver. notifyUi turns a combined action code into a UI key and a
 * logic action through BaseLogic, then posts the delivery to the main-thread Handler. The same
 * instance also holds weakly referenced timer listeners and passes Runnables through to that
 * Handler.
 */
package com.renlevio.transport.base.observer;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.utils.AppLog;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

/**
 * 数据更新管理类
 */
@SuppressLint("UseSparseArrays")
public class ObserverManager {
    private static final String TAG = ObserverManager.class.getSimpleName();

    /**
     * volatile makes a thread that sees a non-null value also see a fully constructed instance,
     * which double-checked locking needs.
     */
    private static volatile ObserverManager manager;

    /**
     * Each action key maps to its observers in registration order; the delete methods drop a key
     * once its vector becomes empty.
     */
    private Map<Integer, Vector<UiObserver>> observers = Collections.synchronizedMap(new HashMap<>());
    /**
     * Weak references keep a registered listener from being held alive by this list.
     */
    private List<WeakReference<TimerTaskListener>> timerTaskListenerList = Collections.synchronizedList(new ArrayList<>());
    private Disposable timerTask;

    private Handler handler = new Handler(Looper.getMainLooper());

    public static final int SUCCESS = 0;
    public static final int START = 1;
    public static final int FINISH = 2;
    public static final int FAILURE = 3;
    public static final int NONETWORK = 4;
    public static final int PROGRESS = 5;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static ObserverManager getInstence() {
        if (manager == null) {
            synchronized (ObserverManager.class) {
                if (manager == null) {
                    manager = new ObserverManager();
                }
            }
        }
        return manager;
    }

    /**
     * 添加观察者
     *
     * @param action    观察者(UiObserver)的对应key
     * @param uiObserve 提交给界面的对象
     */
    public synchronized void addObserver(int action, UiObserver uiObserve) {
        // Null is rejected before anything is stored, so a vector never holds null and the log
        // line below can call toString.
        if (null == uiObserve) {
            throw new NullPointerException();
        }

        Vector<UiObserver> vector = observers.get(action);
        if (null == vector) {
            // Initial capacity 1, growing by 2 when full.
            vector = new Vector<UiObserver>(1, 2);
            observers.put(action, vector);
        }

        // contains uses equals, so repeated registration under one action keeps one entry; the
        // same observer may still sit under several actions.
        if (!vector.contains(uiObserve)) {
            vector.add(uiObserve);
        }
        AppLog.printD(TAG, "addObserver："
                + "observerSize:" + observers.size()
                + "---action:" + action
                + "---observer:" + uiObserve.toString());
    }

    /**
     * 倒计时监听
     */
    public synchronized void addTimerTaskListner(TimerTaskListener listener) {
        // Matching is by identity, and references already cleared by the garbage collector are
        // skipped rather than removed.
        boolean isAdded = false;
        for (int i = 0; i < timerTaskListenerList.size(); i++) {
            WeakReference<TimerTaskListener> weak = timerTaskListenerList.get(i);
            if (weak.get() != null) {
                if (weak.get() == listener) {

                    isAdded = true;
                }
            }
        }
        if (!isAdded) {
            timerTaskListenerList.add(new WeakReference<>(listener));
        }
    }

    /**
     * 通知ui对应监听
     *
     * @param baseAction 界面对应的数据key
     * @param object     界面数据对象
     */
    public void notifyUi(final int baseAction, final Object object, final int errerCode) {
        final int uiAction = BaseLogic.getUiAction(baseAction);
        // The vector is looked up now, on the calling thread; if no observer is registered for the
        // key, nothing is posted at all.
        final Vector<UiObserver> targets = observers.get(uiAction);
        if (null != targets) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // size() is read on each pass over the live vector, so additions made before
                    // the Runnable runs are delivered too.
                    for (int i = 0; i < targets.size(); i++) {
                        int logicAction = BaseLogic.getLogicAction(baseAction);
                        // Each observer's exception is caught, so one failing observer does not
                        // stop the ones after it.
                        try {
                            UiObserver uiObserver = targets.get(i);
                            uiObserver.onReceiverNotify(logicAction, object, errerCode);
                            AppLog.printD(TAG, "notifyUi call : class: = " + uiObserver.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppLog.printE(TAG, "notifyUi  call : Exception = " + e.toString());
                        }
                    }
                }
            });
        }
    }

    /**
     * Removes every action registration but leaves timer listeners untouched.
     */
    public void clear() {
        if (observers != null) {
            observers.clear();
        }
    }


    /**
     * 移除指定观察者
     *
     * @param action    观察者(UiObserver)的对应key
     * @param uiObserve 提交给界面的对象
     */
    public synchronized void deleteObserver(int action, UiObserver uiObserve) {
        // Dropping the empty vector makes notifyUi find null for this key and skip posting.
        if (observers != null && observers.containsKey(action)) {
            Vector<UiObserver> vector = observers.get(action);
            if (null != vector) {
                vector.remove(uiObserve);
            }
            if (vector == null || vector.isEmpty()) {
                observers.remove(action);
            }
            AppLog.printD(TAG, "deleteObserver:" + observers.size() + "---observer:" + uiObserve);
        }
    }

    /**
     * 移除所有观察者实例
     * Iterator方式
     *
     * @param uiObserve 提交给界面的对象
     */
    public void removeObserver(UiObserver uiObserve) {

        if (observers != null) {

            // Looping over a copy of the keys lets entries be removed from the map during the
            // loop.
            Set<Integer> enObservers = new CopyOnWriteArraySet<Integer>(observers.keySet());
            Iterator<Integer> keys = enObservers.iterator();
            int key;
            while (keys.hasNext()) {
                key = keys.next();
                Vector<UiObserver> vec = observers.get(key);
                // Vector.remove deletes only the first equal entry, which is enough because
                // addObserver never stores duplicates in one vector.
                if (vec != null && vec.contains(uiObserve)) {
                    vec.remove(uiObserve);
                }
                if (vec == null || vec.isEmpty()) {
                    observers.remove(key);
                }

            }
        }
    }

    /**
     * 开启定时器
     */
    private void startTimer() {
        // A live subscription is kept, so repeated calls run only one interval.
        if (timerTask != null && !timerTask.isDisposed()) {
            return;
        }
        stopTimer();
        // Emits ticks 0, 1, 2… once a second, starting immediately, on the io scheduler.
        timerTask = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long along) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On an error the subscription is disposed and a fresh interval is
                        // started.
                        stopTimer();
                        startTimer();
                    }
                });
    }

    public interface TimerTaskListener {
        void onTimer(long tick);
    }

    /**
     * Does nothing when no timer exists or it is already disposed.
     */
    public void stopTimer() {
        if (timerTask != null && !timerTask.isDisposed()) {
            timerTask.dispose();
        }
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Removes only pending posts of this same Runnable instance from the main-thread queue.
     */
    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

}
