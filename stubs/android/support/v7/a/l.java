// Stand-in for the support library's AppCompatActivity (short name l).
package android.support.v7.a;

import android.support.v4.app.m;

public class l extends m {
}
