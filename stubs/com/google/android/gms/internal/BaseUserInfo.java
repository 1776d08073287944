// Stand-in for Play services' user info interface that UserInfo extends; it declares nothing here.
package com.google.android.gms.internal;

public interface BaseUserInfo {
}
