/*
 * User-profile type that extends BaseUserInfo with nothing added; AuthUser.getUser returns it.
 */
package app.auth.phone;

import com.google.android.gms.internal.BaseUserInfo;

public interface UserInfo extends BaseUserInfo {
}
