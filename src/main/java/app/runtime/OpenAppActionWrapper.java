/*
 * Wraps an OpenAppAction so that selected failure status codes are reported as errors under the
 * "unionsdk_urlback" event. Every status, reported or not, is then forwarded unchanged to the
 * wrapped action if one is set.
 */
package app.runtime;

import com.kepler.jd.Listener.OpenAppAction;

public class OpenAppActionWrapper implements OpenAppAction {
    public OpenAppAction delegate;

    public OpenAppActionWrapper(OpenAppAction delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onStatus(int status_code, String msg) {
        // Only codes 2, 3, 4, 5, 9, 10 and -1100 produce a report, each with its own fixed
        // description; any other code is just forwarded.
        switch (status_code) {
        case 2:
            UnionReporter.Holder.INSTANCE.reportError("unionsdk_urlback", msg, "", "Scheme协议错误");
            break;
        case 3:
            UnionReporter.Holder.INSTANCE.reportError("unionsdk_urlback", msg, "", "未安装相关APP");
            break;
        case 4:
            UnionReporter.Holder.INSTANCE.reportError("unionsdk_urlback", msg, "", "URL不在白名单");
            break;
        case 5:
            UnionReporter.Holder.INSTANCE.reportError("unionsdk_urlback", msg, "", "uawakeId为空");
            break;
        case 9:
            UnionReporter.Holder.INSTANCE.reportError("unionsdk_urlback", msg, "", "逆向解析的错误");
            break;
        case 10:
            UnionReporter.Holder.INSTANCE.reportError("unionsdk_urlback", msg, "", "逆向解析的时候不是SkuUrl");
            break;
        case -1100:
            UnionReporter.Holder.INSTANCE.reportError("unionsdk_urlback", msg, "", "网络错误");
            break;
        }
        if (this.delegate != null) {
            this.delegate.onStatus(status_code, msg);
        }
    }
}
