/*
 * Runnable that copies a response's two trace-id headers, its status code, return code and mapping
 * code into the request context's stats, then calls the context's finish listener with the finish
 * event and commits the stats. The constructor must supply all three objects, because run reads
 * each of them. When the context's builder is not an MtopBusiness, run also times the listener
 * callback and commits a full trace. Any exception ends the run without further action.
 */
package app.network;

import com.taobao.tao.remotebusiness.MtopBusiness;
import mtopsdk.framework.domain.MtopContext;

import mtopsdk.mtop.domain.MtopResponse;

import mtopsdk.mtop.common.MtopFinishEvent;

/**
 * 响应分发任务
 *
 * <p>将响应信息写入统计数据，并回调完成监听。
 */
public final class ResponseDispatchTask implements Runnable {
    public MtopFinishEvent listener;
    public MtopResponse response;
    public MtopContext task;

    @Override
    public final void run() {
        try {
            this.task.stats.serverTraceId = mtopsdk.common.util.HeaderHandlerUtil.getSingleHeaderFieldByKey(this.response.getHeaderFields(), "x-s-traceid");
            this.task.stats.eagleEyeTraceId = mtopsdk.common.util.HeaderHandlerUtil.getSingleHeaderFieldByKey(this.response.getHeaderFields(), "eagleeye-traceid");
            this.task.stats.statusCode = this.response.getResponseCode();
            this.task.stats.retCode = this.response.getRetCode();
            this.task.stats.mappingCode = this.response.getMappingCode();
            // A successful response whose cacheHitType equals 3 is recorded with status 304 in
            // place of its response code.
            if (this.response.isApiSuccess() && 3 == this.task.stats.cacheHitType) {
                this.task.stats.statusCode = 304;
            }
            boolean isBusinessPipeline = !(this.task.mtopBuilder instanceof MtopBusiness);
            if (isBusinessPipeline) {
                // The callback start time is taken only on this path, to match the end time and
                // the full-trace commit below.
                this.task.stats.rspCbStart = System.currentTimeMillis();
            }
            ((mtopsdk.mtop.common.MtopCallback.MtopFinishListener) this.task.mtopListener).onFinished(this.listener, this.task.property.reqContext);
            this.task.stats.onEndAndCommit();
            if (isBusinessPipeline) {
                // The end time is taken after onFinished and onEndAndCommit(), and then commitFullTrace() is called.
                this.task.stats.rspCbEnd = System.currentTimeMillis();
                this.task.stats.commitFullTrace();
            }
        } catch (Exception e) {
        }
    }

    public ResponseDispatchTask(MtopContext task, MtopResponse response, MtopFinishEvent listener) {
        this.task = task;
        this.response = response;
        this.listener = listener;
    }
}
