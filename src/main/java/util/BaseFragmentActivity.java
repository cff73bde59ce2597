/*
 * Inherits BaseActivity's action bar setup and cart badge unchanged, adding nothing.
 */
package util;

public class BaseFragmentActivity extends BaseActivity {
}
