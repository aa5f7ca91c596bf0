// Stand-in for the support library's Fragment (android.support.v4.app), which the pom leaves out.
// facebook-login 5.x overloads every LoginManager login call on this type as well, so a call
// with an Activity compiles only when the type is present. The app never uses it.
package android.support.v4.app;

public class Fragment {
}
