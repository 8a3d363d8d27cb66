// Stand-in for AndroidX AppCompat's activity base (an AAR).
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
