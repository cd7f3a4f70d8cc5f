package com.talrevel.stock.activity.quant

import android.os.Bundle
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicShareActivity

class QuantDkPlusHistoryActivity : SystemBasicShareActivity() {

  override fun setLayout() {
    setContentView(R.layout.activity_common_fragment)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    /* get fragment transaction manager*/
    val ftm = supportFragmentManager

    /* the restored fragment is already attached after recreation */
    if (savedInstanceState != null) return

    /* begin transaction use ftm to controlling the fragment transaction*/
    val fragmentTransaction = ftm.beginTransaction()

    /* create a new fragment instance and add it to framelayout which id is contentFragment*/
    fragmentTransaction.add(R.id.contentFragment,
        QuantDkPlusHistoryFragment.Companion.newInstance())
    // Back press pops this transaction; the emptied back stack then closes the activity.
    fragmentTransaction.addToBackStack(null)
    ftm.addOnBackStackChangedListener { if (ftm.backStackEntryCount == 0) finish() }

    /* commit  the transaction */
    fragmentTransaction.commitAllowingStateLoss()
  }

  override fun refreshData() {

  }

  companion object
}
