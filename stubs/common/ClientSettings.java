// Stand-in for Play services' client settings, passed through to the clients that builders make.
package common;

public class ClientSettings {
}
