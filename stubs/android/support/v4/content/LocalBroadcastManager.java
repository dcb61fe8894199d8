// Stand-in for the support library's local broadcast manager:
// the app only declares a field of this type; nothing calls it.
package android.support.v4.content;

/**
 * Has no members, unlike the library's class.
 */
public class LocalBroadcastManager {
}
