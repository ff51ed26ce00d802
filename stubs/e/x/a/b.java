// Stand-in for an outside library's singleton (named as the app calls it: b.b().e(this)
// from MainActivity.onDestroy to hand the finished page over). Nothing registers with it here, so
// handing a page over has nothing to release.
package e.x.a;

public class b {
    private static final b INSTANCE = new b();

    public static b b() {
        return INSTANCE;
    }

    public void e(Object page) {
    }
}
