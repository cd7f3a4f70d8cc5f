package com.talrevel.stock.activity.bullbao

import android.os.Bundle
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicShareActivity

class BullBaoHomeActivity : SystemBasicShareActivity() {
    override fun setLayout() {
        setContentView(R.layout.activity_common_fragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // A missing request or a zero curPage gives argument 0; any nonzero curPage gives 1.
        // A recreated activity gets its list fragment back from the saved state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.contentFragment
                            , BullBaoHomeListFragment.newInstance(if ((this.initRequest?.curPage ?: 0) != 0) 1 else 0))
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
        }

    }


    override fun refreshData() {

    }


}
