package com.welvatro.dyh;

/** Base of screens that host fragments; DyhActivity already is a FragmentActivity. */
public abstract class DyhFragmentActivity extends DyhActivity {
}
