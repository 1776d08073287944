/*
 * Empty options type for the proxy API that implements both the Options and Options.Optional
 * interfaces.
 */
package app.auth.google;

public final class ProxyOptions implements googleapi.Api.Options.Optional, googleapi.Api.Options {
}
