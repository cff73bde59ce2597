/*
 * Shows the automarket entry screen, where three buttons start other activities: the full ad list,
 * the user's own ads, and a search. The search button opens the ad list with the filter screen on
 * top of it.
 */
package ua.weltalia.yalta.activities

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.widget.Button
import butterknife.bindView
import draroria.yalta.R
import util.BaseActivity

class AutomarketActivity : BaseActivity() {

    val TAG = "AutomakerActivity"

    val allCarAdsButton: Button by bindView(R.id.allCarAdsButton)

    val myCarAdsButton: Button by bindView(R.id.myCarAdsButton)

    val searchForAutoButton: Button by bindView(R.id.searchForAutoButton)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_automarket)

        allCarAdsButton.setOnClickListener {
            val intent = Intent(this, AllCarAdsActivity::class.java)
            startActivity(intent)
        }

        myCarAdsButton.setOnClickListener {
            val intent = Intent(this, MyCarAdsActivity::class.java)
            startActivity(intent)
        }

        searchForAutoButton.setOnClickListener {
            // Starting the list first puts it beneath FilterAutoActivity, so leaving the filter
            // lands on the list, whose onResume reloads with the new filters.
            var intent = Intent(this, AllCarAdsActivity::class.java)
            startActivity(intent)
            intent = Intent(this, FilterAutoActivity::class.java)
            startActivity(intent)
        }
    }


    /**
     * Returns true without inflating a menu, so no action bar items appear.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return true
    }

}
