// Stand-in for Play services' token data type that AuthUser stores and returns; it carries
// nothing here.
package com.google.android.gms.internal;

public class TokenData {
}
