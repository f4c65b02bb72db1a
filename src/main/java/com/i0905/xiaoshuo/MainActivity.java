/*
 * Builds four tab fragments once, when the activity is constructed, and switches between them in
 * one container. Each tab view's click calls showTab with its index. showTab clears any back-stack
 * entries, hides the current fragment, adds the target on its first visit or shows it afterwards,
 * and then recolours the tab labels. The field current links successive calls; it starts at -1, so
 * the first call hides nothing.
 */
package com.i0905.xiaoshuo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.i0905.xiaoshuo.ui.home.HomeFragment;
import com.i0905.xiaoshuo.ui.mine.MineFragment;
import com.i0905.xiaoshuo.ui.nianjian.NianjianFragment;
import com.i0905.xiaoshuo.ui.qingchun.QinghunFragment;

/**
 * The start: four tabs over one fragment container. Each tab's fragment is created once and only
 * hidden or shown afterwards.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Position i in this array and in tabIds is the same tab.
     */
    private final Fragment[] fragments = {new HomeFragment(), NianjianFragment.newInstance(),
            QinghunFragment.newInstance(), MineFragment.newInstance()};
    private final int[] tabIds = {R.id.tab_home, R.id.tab_nianjian, R.id.tab_qingchun, R.id.tab_mine};
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < tabIds.length; i++) {
            // An anonymous listener cannot capture the changing loop variable, so each listener
            // gets this per-iteration copy.
            final int index = i;
            findViewById(tabIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTab(index);
                }
            });
        }
        showTab(0);
    }

    private void showTab(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A year's ListFragment lies on top of the tabs in the same container: leave it first.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.nav_host_fragment, fragments[index]);
        }
        // commitNow runs the transaction at once, so isAdded is already true on the next tap.
        // current is updated only after the switch has happened.
        transaction.commitNow();
        current = index;
        for (int i = 0; i < tabIds.length; i++) {
            ((TextView) findViewById(tabIds[i])).setTextColor(i == index ? 0xFFD84315 : 0xFF616161);
        }
    }
}
