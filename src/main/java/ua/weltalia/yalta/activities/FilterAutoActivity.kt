/*
 * Edits a car-ad search filter and keeps it in the private preferences file named by
 * FILTRATION_PREFERENCES. onCreate wires the fields, restores each stored value into them, and
 * installs a confirm handler that writes them back and closes the screen. Choices made in list
 * dialogs come back through returnPosition, which uses the dataType to pick the array and field
 * that the chosen position applies to. requestList loads server lists for those dialogs, while
 * currency, gearbox, transmission and fuel lists come from string resources. Saving needs a stored
 * phone number; without one, confirm asks for it and keeps the screen open.
 */
package ua.weltalia.yalta.activities

import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView

import butterknife.bindView

import com.android.volley.Response

import draroria.yalta.R
import draroria.yalta.networking.GsonRequest
import draroria.yalta.networking.VolleySingleton

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlin.jvm.internal.Ref

import ua.weltalia.yalta.ProgressDialogFragment
import ua.weltalia.yalta.getListDialogFragmentInstance
import ua.weltalia.yalta.network.BASE_URL
import ua.weltalia.yalta.network.CarBrand
import ua.weltalia.yalta.network.CarCategory
import ua.weltalia.yalta.network.CarModel
import ua.weltalia.yalta.network.GenericArrayEntity
import ua.weltalia.yalta.network.GenericResponseArray
import ua.weltalia.yalta.network.GetCarStuff
import ua.weltalia.yalta.network.GetCarStuffData

import util.BaseActivity
import util.MyPhoneNumberFormattingTextWatcher

class FilterAutoActivity : BaseActivity(), ListDialogCallbacks {
    val categoryTextView: TextView by bindView(R.id.categoryTextView)
    val brandTextView: TextView by bindView(R.id.brandTextView)
    val chooseModelTextView: TextView by bindView(R.id.chooseModelTextView)
    val yearEditText: EditText by bindView(R.id.yearEditText)
    val priceFromTextView: TextView by bindView(R.id.priceFromTextView)
    val priceToTextView: TextView by bindView(R.id.priceToTextView)
    val currencyTextView: TextView by bindView(R.id.currencyTextView)
    val gearboxTextView: TextView by bindView(R.id.gearboxTextView)
    val leadingWheelTypeTextView: TextView by bindView(R.id.leadingWheelTypeTextView)
    val fuelTextView: TextView by bindView(R.id.fuelTextView)
    val enginesDisplacementTextView: TextView by bindView(R.id.enginesDisplacementTextView)
    val exchangeSwitch: Switch by bindView(R.id.exchangeSwitch)
    val autoCreditSwitch: Switch by bindView(R.id.autoCreditSwitch)
    val exchangeActiveCheckBox: CheckBox by bindView(R.id.exchangeActiveCheckBox)
    val autoCreditActiveCheckBox: CheckBox by bindView(R.id.autoCreditActiveCheckBox)
    val descriptionEditText: EditText by bindView(R.id.descriptionEditText)
    val confirmButton: Button by bindView(R.id.confirmButton)

    val photosAdapter = PhotoAdapter(this)

    /**
     * Each list holds the entries offered in a dialog of its kind; returnPosition indexes it with
     * the chosen position, so it must be set before that dialog's result arrives, or the !!
     * throws.
     */
    var categoriesList: Array<CarCategory>? = null
    /**
     * Restored from preferences in onCreate; confirm saves it twice, as its toString() under
     * CATEGORY and as its name under CATEGORY_NAME. The same holds for brand and model.
     */
    var category: CarCategory? = null
    var brandsList: Array<CarBrand>? = null
    var brand: CarBrand? = null
    var modelList: Array<CarModel>? = null
    var model: CarModel? = null

    /**
     * Filled from string resources in onCreate; the click listeners and returnPosition dereference
     * these with !!, so they are only usable after that point.
     */
    var currencies: Array<String>? = null
    var gearboxTypes: Array<String>? = null
    var transmissionTypes: Array<String>? = null
    var fuelTypes: Array<String>? = null

    var isYearValid = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_car_ads)

        yearEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Any edit clears the previous error before afterTextChanged checks the new text.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                yearEditText.error = null
            }

            override fun afterTextChanged(s: Editable?) {
                try {
                    // Empty or non-numeric text throws NumberFormatException, caught below, so
                    // such text gets no error; only text that parses is range-checked.
                    val year = Integer.parseInt(s.toString())
                    val calendar = Calendar.getInstance()
                    val currentYear = calendar.get(Calendar.YEAR)
                    // Accepted range is 1850 up to and including the current calendar year: 1849
                    // or next year's number gets the error, 1850 does not.
                    if (year < 1850 || year > currentYear) {
                        yearEditText.error = "Недопустимая дата"
                    }
                } catch (nfe: NumberFormatException){
                    Log.v(TAG, "NumberFormatException is expected:", nfe)
                }

            }
        })

        // Category, brand and model use listener classes that are given this activity; the four
        // fixed lists below open their dialog directly through selectSome.
        categoryTextView.setOnClickListener(CarCategoryClickListener(this))
        brandTextView.setOnClickListener(CarBrandClickListener(this))
        chooseModelTextView.setOnClickListener(CarModelClickListener(this))

        currencies = resources.getStringArray(R.array.currencies)
        gearboxTypes = resources.getStringArray(R.array.gearbox_types)
        transmissionTypes = resources.getStringArray(R.array.transmission_types)
        fuelTypes = resources.getStringArray(R.array.fuel_types)

        // Each click passes its own dataType constant so returnPosition knows which array and
        // field the chosen position belongs to.
        currencyTextView.setOnClickListener { selectSome(CURRENCY, currencies!!) }
        gearboxTextView.setOnClickListener { selectSome(GEARBOX, gearboxTypes!!) }
        leadingWheelTypeTextView.setOnClickListener { selectSome(TRANSMISSION, transmissionTypes!!) }
        fuelTextView.setOnClickListener { selectSome(FUEL, fuelTypes!!) }

        // A switch only counts while its checkbox is ticked: the confirm handler reads isEnabled
        // to decide between saving the switch value and clearing the key.
        exchangeActiveCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            exchangeSwitch.isEnabled = isChecked
        }

        autoCreditActiveCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            autoCreditSwitch.isEnabled = isChecked
        }
//SharedPreferences
        val prefs = getSharedPreferences(FILTRATION_PREFERENCES, Context.MODE_PRIVATE)
        // Keys that were never saved read as null. IDs and display names are kept under separate
        // keys: the ID string rebuilds the object, the name is what the field shows.
        val localCategory = prefs.getString(CATEGORY, null)
        val localBrand = prefs.getString(BRAND, null)
        val localModel = prefs.getString(MODEL, null)
        val year = prefs.getString(YEAR, null)
        val price_from = prefs.getString(PRICE_FROM, null)
        val price_to = prefs.getString(PRICE_TO, null)
        val currency = prefs.getString(CURRENCY_TEXT_VIEW, null)
        val gearbox = prefs.getString(GEARBOX_TEXT_VIEW, null)
        val transmission = prefs.getString(TRANSMISSION_TEXT_VIEW, null)
        val fuel_text_view = prefs.getString(FUEL_TEXT_VIEW, null)
        val engine_displacement = prefs.getString(ENGINE_DISPLACEMENT, null)
        val trade = prefs.getString(TRADE, null)
        val credit = prefs.getString(CREDIT, null)

        val categoryName = prefs.getString(CATEGORY_NAME, null)
        val brandName = prefs.getString(BRAND_NAME, null)
        val modelName = prefs.getString(MODEL_NAME, null)

        Log.v(TAG, "categoryName=$categoryName; brandName=$brandName; modelName=$modelName")

        if (categoryName != null) {
            // The name decides whether the object is rebuilt; the ID key must then hold an integer
            // string, or the !! or toInt() throws. Confirm writes that key from
            // category?.toString().
            category = CarCategory(localCategory!!.toInt(), categoryName)
            categoryTextView.text = categoryName
        }

        if (brandName != null) {
            brand = CarBrand(localBrand!!.toInt(), brandName)
            brandTextView.text = brandName
        }

        if (modelName != null) {
            model = CarModel(localModel!!.toInt(), modelName)
            chooseModelTextView.text = modelName
        }

        // A null value shows an empty field. Setting the year also runs the TextWatcher above, so
        // a restored year outside the range gets its error at once.
        yearEditText.setText(year)
        priceFromTextView.setText(price_from)
        priceToTextView.setText(price_to)
        currencyTextView.setText(currency)
        gearboxTextView.setText(gearbox)
        leadingWheelTypeTextView.setText(transmission)
        fuelTextView.setText(fuel_text_view)
        enginesDisplacementTextView.setText(engine_displacement)
        // A stored TRADE or CREDIT was saved with its checkbox on; checking it enables the switch.
        if (trade != null) {
            exchangeActiveCheckBox.isChecked = true
            // Only the stored string "1" turns the switch on; "0" leaves it off.
            exchangeSwitch.isChecked = trade == "1"
        }
        if (credit != null) {
            autoCreditActiveCheckBox.isChecked = true
            autoCreditSwitch.isChecked = credit == "1"
        }

        confirmButton.setOnClickListener {
            // The phone number comes from a different preferences file than the filter values.
            val sharedPrefs = getSharedPreferences("com.draroria.Yalta", Context.MODE_PRIVATE)
            // shared with the phone dialog listener, which may update it
            val phone = Ref.ObjectRef<String?>()
            phone.element = sharedPrefs.getString("Phone", null)
            // A null or empty number counts as missing.
            if (TextUtils.isEmpty(phone.element)) {
                val dialog = AlertDialog.Builder(this)
                val inflater = layoutInflater
                val dialogLayout = inflater.inflate(R.layout.dialog_phone_number, null)
                val edPhone = dialogLayout.findViewById(R.id.edPhone) as EditText
                // Moves the cursor to the end of any text the layout starts with.
                edPhone.setSelection(edPhone.text.length)
                edPhone.addTextChangedListener(MyPhoneNumberFormattingTextWatcher("TM"))
                dialog.setView(dialogLayout)
                dialog.setTitle("Введите ваш номер телефона")
                dialog.setPositiveButton("ОК", PhoneSaveListener(sharedPrefs, edPhone, phone))
                dialog.setNegativeButton("Отмена", null)
                val alert = dialog.create()
                alert.show()
                // show() does not block: the screen stays open for the number, and a later
                // confirm saves the filter and closes it.
                return@setOnClickListener
            }
            // Every field is rewritten. putOptionalString stores null for an empty value, which
            // removes the key, so a field cleared here comes back blank next time.
            prefs.edit()
                    .putOptionalString(CATEGORY, category?.toString())
                    .putOptionalString(BRAND, brand?.toString())
                    .putOptionalString(MODEL, model?.toString())
                    .putOptionalString(YEAR, yearEditText.text)
                    .putOptionalString(PRICE_FROM, priceFromTextView.text)
                    .putOptionalString(PRICE_TO, priceToTextView.text)
                    .putOptionalString(CURRENCY_TEXT_VIEW, currencyTextView.text)
                    .putOptionalString(GEARBOX_TEXT_VIEW, gearboxTextView.text)
                    .putOptionalString(TRANSMISSION_TEXT_VIEW, leadingWheelTypeTextView.text)
                    .putOptionalString(FUEL_TEXT_VIEW, fuelTextView.text)
                    .putOptionalString(ENGINE_DISPLACEMENT, enginesDisplacementTextView.text)
                    .putOptionalString(CATEGORY_NAME, category?.category)
                    .putOptionalString(BRAND_NAME, brand?.brand)
                    .putOptionalString(MODEL_NAME, model?.model)
                    .apply {
                        // isEnabled follows the checkbox, so an unticked checkbox removes TRADE,
                        // and onCreate then leaves both checkbox and switch as the layout sets
                        // them.
                        if (exchangeSwitch.isEnabled) {
                            putString(TRADE, if (exchangeSwitch.isChecked) "1" else "0")
                        } else {
                            putString(TRADE, null)
                        }
                        if (autoCreditSwitch.isEnabled) {
                            putString(CREDIT, if (autoCreditSwitch.isChecked) "1" else "0")
                        } else {
                            putString(CREDIT, null)
                        }
                    }
                    .commit()

            // commit() above writes synchronously, so the values are stored before the screen
            // closes.
            finish()
        }
    }

    /**
     * Receives the index picked in a list dialog and the dataType that dialog was opened with. For
     * example, GEARBOX with position 2 puts gearboxTypes[2] into gearboxTextView. A dataType
     * matching no branch changes nothing.
     */
    override fun returnPosition(position: Int, dataType: Int) {
        Log.v(TAG, "position:" + position + ", dataType:" + dataType)

        when (dataType) {
            CAR_CATEGORIES -> {
                // The whole object is kept, not just its name, so confirm can save both its ID
                // string and its name.
                category = categoriesList!![position]
                categoryTextView.text = category!!.category
                categoryTextView.error = null
            }

            CAR_BRAND -> {
                brand = brandsList!![position]
                brandTextView.text = brand!!.brand
                categoryTextView.error = null
            }

            CAR_MODEL -> {
                model = modelList!![position]
                chooseModelTextView.text = model!!.model
                categoryTextView.error = null
            }

            CURRENCY -> {
                currencyTextView.text = currencies!![position]
                categoryTextView.error = null
            }

            GEARBOX -> {
                gearboxTextView.text = gearboxTypes!![position]
                categoryTextView.error = null
            }

            TRANSMISSION -> {
                leadingWheelTypeTextView.text = transmissionTypes!![position]
                categoryTextView.error = null
            }

            FUEL -> {
                fuelTextView.text = fuelTypes!![position]
                categoryTextView.error = null
            }
        }
    }

    /**
     * Shows a progress dialog and adds a request with GetCarStuff(myAdData) to the shared Volley
     * queue for BASE_URL. On success it passes the response array to onListResponseListener, then
     * opens a list dialog of each entry's value tagged with dataType. The callback runs first so
     * the caller can keep the array that returnPosition will index once a name is picked.
     */
    fun <T : GenericArrayEntity, S : GenericResponseArray<T>> requestList(onListResponseListener: (Array<T>) -> Unit, myAdData: GetCarStuffData, responseClass: Class<S>, dataType: Int) {
        val progressDialog = ProgressDialogFragment()
        progressDialog.show(fragmentManager, TAG)

        val request = GsonRequest<S>(
                BASE_URL,
                responseClass,
                GetCarStuff(myAdData),
                (object : Response.Listener<S> {
                    override fun onResponse(response: S) {
                        progressDialog.dismiss()
                        val tempArr = response.responseArray
                        // A null array only dismisses the progress dialog and no list appears; a
                        // failed request likewise just dismisses it.
                        if (tempArr != null) {
                            @Suppress("UNCHECKED_CAST")
                            onListResponseListener(tempArr as Array<T>)
                            // Names keep the array's order, so a dialog position maps back to the
                            // same index in the array passed to the callback.
                            val namesList = Array<String>(tempArr.size) { i -> tempArr[i].value }
                            val dialog = getListDialogFragmentInstance(dataType, namesList)
                            dialog.show(fragmentManager, TAG)
                        }
                    }
                }),
                Response.ErrorListener { progressDialog.dismiss() }
        )
        // The call returns at once; the listeners above run later, when the response or error
        // arrives.
        VolleySingleton.getInstance(this).requestQueue.add(request)
    }

    /**
     * Opens the dialog for a fixed list; the choice comes back through returnPosition with this
     * dataType.
     */
    fun selectSome(dataType: Int, namesList: Array<String>) {
        val dialog = getListDialogFragmentInstance(dataType, namesList)
        dialog.show(fragmentManager, TAG)
    }

    /**
     * The dataType values 0 to 6 must stay distinct because returnPosition dispatches on them. The
     * string constants are preference keys, so renaming one leaves values already saved under the
     * old key unread.
     */
    companion object {
        var TAG = "AddAutoActivity"
        val CAR_CATEGORIES = 0
        var CAR_BRAND = 1
        var CAR_MODEL = 2
        var CURRENCY = 3
        var GEARBOX = 4
        var TRANSMISSION = 5
        var FUEL = 6
        var REQUEST_IMAGE_CAPTURE = 1
        var REQUEST_SELECT_IMAGE = 2
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        var CATEGORY = "category"
        var BRAND = "brand"
        var MODEL = "model"
        var YEAR = "YEAR"
        var PRICE_FROM = "price_from"
        var PRICE_TO = "price_to"
        var CURRENCY_TEXT_VIEW = "currency_text_view"
        var GEARBOX_TEXT_VIEW = "gearbox_text_view"
        var TRANSMISSION_TEXT_VIEW = "transmission_text_viev"
        var FUEL_TEXT_VIEW = "fuel_text_view"
        var ENGINE_DISPLACEMENT = "engine_displacement"
        var TRADE = "trade"
        var CREDIT = "credit"
        var FILTRATION_PREFERENCES = "filtration_preferences"


        var CATEGORY_NAME = "category_name"
        var BRAND_NAME = "brand_name"
        var MODEL_NAME = "model_name"
    }

    /**
     * Overload for Editable fields that converts the text to a String and hands it to the
     * CharSequence version below.
     */
    fun SharedPreferences.Editor.putOptionalString(key: String, value: Editable): SharedPreferences.Editor {
        return putOptionalString(key, value.toString())
    }

    /**
     * Null or empty input stores null, which removes the key; an empty price-from field, for
     * example, deletes PRICE_FROM. Any other text is stored as it is. Returns the same editor so
     * calls can be chained.
     */
    fun SharedPreferences.Editor.putOptionalString(key: String, value: CharSequence?): SharedPreferences.Editor {
        if (!TextUtils.isEmpty(value)) {
            putString(key, value.toString())
        } else {
            putString(key, null)
        }
        return this
    }

}
