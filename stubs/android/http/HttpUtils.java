// Stand-in for the QQ open SDK's HttpUtils (com.tencent.open.utils, not served): the byte helper and the response holder that AppUtils.executeHttpRequest uses.
package http;

import java.nio.charset.Charset;

public final class HttpUtils {

    private HttpUtils() {
    }

    /** 文本按 UTF-8 转成字节 */
    public static byte[] toBytes(String text) {
        return text == null ? new byte[0] : text.getBytes(Charset.forName("UTF-8"));
    }

    /** 一次请求的结果：返回的文本和上行数据长度 */
    public static class Response {
        public final String response;
        public final int requestSize;

        public Response(String response, int requestSize) {
            this.response = response;
            this.requestSize = requestSize;
        }
    }
}
