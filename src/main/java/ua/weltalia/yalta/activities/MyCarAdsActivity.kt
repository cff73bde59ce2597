/*
 * Lists the car ads tied to the user's phone number, fetched from the server with Volley. onCreate
 * reads the number from private shared preferences; if it is null or empty, a dialog that cannot
 * be dismissed by tapping outside asks for it, saves it and sends the first request, while Cancel
 * closes the screen. onResume sends the same request whenever phoneNumber is non-null, so the list
 * reloads each time the screen comes back. The add menu item opens AddAutoActivity.
 */
package ua.weltalia.yalta.activities

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText

import butterknife.bindView

import com.android.volley.Response

import draroria.yalta.R
import draroria.yalta.networking.GsonRequest
import draroria.yalta.networking.VolleySingleton

import ua.weltalia.yalta.network.BASE_URL
import ua.weltalia.yalta.network.CarAdShort
import ua.weltalia.yalta.network.GetMyCarAd
import ua.weltalia.yalta.network.GetMyCarAdResponse

import util.BaseActivity
import util.MyPhoneNumberFormattingTextWatcher

class MyCarAdsActivity : BaseActivity() {

    companion object {
        val TAG = "MyCarAdsActivity"
    }

    val carAdRecyclerView by bindView<RecyclerView>(R.id.carAdRecyclerView)
    /**
     * Stays null until onCreate reads preferences or the dialog's OK sets it; onResume loads ads
     * only when it is non-null.
     */
    var phoneNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_car_ads)

        carAdRecyclerView.layoutManager = LinearLayoutManager(this)

        val sharedPrefs = getSharedPreferences(
                "com.draroria.Yalta", MODE_PRIVATE)
        phoneNumber = sharedPrefs.getString("Phone", null)

        // onResume runs right after onCreate, before the dialog is answered, so a user with no
        // stored number only gets the first load from the OK button.
        if(phoneNumber.isNullOrEmpty()) {
            val builder = AlertDialog.Builder(this)

            val inflater = layoutInflater
            val view = inflater.inflate(R.layout.dialog_phone_number, null)
            val phone = view.findViewById(R.id.edPhone) as EditText
            // Places the cursor after any text the layout already puts in the field.
            phone.setSelection(phone.text.length)
            phone.addTextChangedListener(MyPhoneNumberFormattingTextWatcher("TM"))

            builder
                    .setView(view)
                    .setTitle("Введите ваш номер телефона")
                    .setPositiveButton("ОК", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            // Saved before the request so later launches find the number and skip
                            // this dialog.
                            val ed = sharedPrefs.edit()
                            ed.putString("Phone", phone.text.toString())
                            ed.apply()

                            // Setting the field also lets onResume reload the list on later
                            // resumes.
                            phoneNumber = phone.text.toString()

                            val request = GsonRequest(BASE_URL,
                                    GetMyCarAdResponse::class.java,
                                    GetMyCarAd(phoneNumber!!),
                                    Response.Listener<GetMyCarAdResponse> { response ->
                                        if (response.data != null) {
                                            // Null data leaves the current list as it is, and the
                                            // error listener is null, so a failed request changes
                                            // nothing on screen.
                                            val carAdsList = ArrayList<CarAdShort>()
                                            carAdsList.addAll(response.data!!)
                                            setCarAdsList(carAdRecyclerView, carAdsList, this@MyCarAdsActivity, true)
                                        }
                                    },
                                    null)
                            // The request runs asynchronously and its listener fires later, after
                            // the dialog has closed.
                            VolleySingleton.getInstance(this@MyCarAdsActivity).requestQueue.add(request)
                        }
                    })
                    .setNegativeButton("Отмена", object : DialogInterface.OnClickListener {
                        // Cancel finishes the activity, because without a number there is nothing
                        // to load.
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            finish()
                        }
                    })
                    .setCancelable(false)

            val alert = builder.create()
            alert.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // With a stored number, this is the first load after onCreate, and it runs again on every
        // later resume.
        if(phoneNumber != null) {
            val request = GsonRequest(BASE_URL,
                    GetMyCarAdResponse::class.java,
                    GetMyCarAd(phoneNumber!!),
                    Response.Listener<GetMyCarAdResponse> { response ->
                        if (response.data != null) {
                            val carAdsList = ArrayList<CarAdShort>()
                            carAdsList.addAll(response.data!!)
                            setCarAdsList(carAdRecyclerView, carAdsList, this@MyCarAdsActivity, true)
                        }
                    },
                    null)
            VolleySingleton.getInstance(this@MyCarAdsActivity).requestQueue.add(request)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        // Returning true makes the inflated menu visible.
        inflater.inflate(R.menu.auto_search_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The double-bang operator throws if the item is null.
        Log.v(TAG, "onOptionsItemSelected:" + item!!.itemId + " " + R.id.action_add)
        when (item.itemId) {
            R.id.action_add -> {
                val intent = Intent(this@MyCarAdsActivity, AddAutoActivity::class.java)
                startActivity(intent)
                return true
            }
            else -> {
                // Items other than action_add get the default handling.
                return super.onOptionsItemSelected(item)
            }
        }
    }
}
