package share;

/**
 * 分享渠道：分享弹框里的各个选项
 */
public enum ShareChannel {
    /** 微信好友 */
    WECHAT,
    /** 微信朋友圈 */
    CIRCLE,
    /** QQ 好友 */
    QQ,
    /** QQ 空间 */
    QZONE,
    /** 复制链接 */
    COPY,
    /** 保存图片 */
    SAVE
}
