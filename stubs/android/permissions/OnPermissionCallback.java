// Stand-in for XXPermissions' OnPermissionCallback (getActivity/XXPermissions, JitPack only, not on Maven Central).
package permissions;

import java.util.List;

/**
 * 权限申请结果回调
 */
public interface OnPermissionCallback {

    /**
     * 有权限被同意授予
     *
     * @param permissions 已授予的权限
     * @param all         是否全部授予了
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * 有权限被拒绝授予
     *
     * @param permissions 被拒绝的权限
     * @param never       是否被永久拒绝（需去设置页手动打开）
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
