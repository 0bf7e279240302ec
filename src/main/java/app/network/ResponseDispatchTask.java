package app.network;

import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.remotebusiness.b.e_2;

import mtopsdk.mtop.domain.MtopResponse;

import pa.i_2;

/**
 * 响应分发任务
 *
 * <p>将响应信息写入统计数据，并回调完成监听。
 */
public final class ResponseDispatchTask implements Runnable {
    public i_2 listener;
    public MtopResponse response;
    public e_2 task;

    @Override
    public final void run() {
        // All exceptions are caught so this task never throws on the thread that runs it.
        try {
            this.task.g.d0 = com.taobao.tao.remotebusiness.b_2.a(this.response.i, "x-s-traceid");
            this.task.g.e0 = com.taobao.tao.remotebusiness.b_2.a(this.response.i, "eagleeye-traceid");
            this.task.g.G = this.response.j;
            this.task.g.H = this.response.b;
            this.task.g.J = this.response.l;
            // For a cached response whose state value is 3, the recorded status is set to 304.
            if (this.response.j() && 3 == this.task.g.D) {
                this.task.g.G = 304;
            }
            // The time is recorded only when the task's handler is not an MtopBusiness.
            boolean isBusinessPipeline = !(this.task.k instanceof MtopBusiness);
            if (isBusinessPipeline) {
                this.task.g.V = System.currentTimeMillis();
            }
            ((pa.e_2) this.task.e).onFinished(this.listener, this.task.d.P);
            // Runs after onFinished, so the callback is counted in the time measured before this
            // call.
            this.task.g.h();
            if (isBusinessPipeline) {
                // The end time is taken after onFinished and h(), and then c() is called.
                this.task.g.W = System.currentTimeMillis();
                this.task.g.c();
            }
        } catch (Exception e) {
        }
    }

    public ResponseDispatchTask(e_2 task, MtopResponse response, i_2 listener) {
        this.task = task;
        this.response = response;
        this.listener = listener;
    }
}
