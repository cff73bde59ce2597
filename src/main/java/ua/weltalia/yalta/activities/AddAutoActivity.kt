/*
 * Builds a car ad and sends it. Category, brand and model lists are fetched with requestList and
 * stored in categoriesList, brandsList and modelList. The user's pick comes back through
 * returnPosition, which stores the chosen object and clears the choices that depend on it; the
 * four fixed pickers go through the choices map. Camera and gallery photos arrive in
 * onActivityResult and are compressed and uploaded one at a time, with each returned file name
 * added to photosAdapter. confirm requires every field and a phone from shared preferences or a
 * dialog, then sendAd posts the ids of the chosen objects and the views' text.
 */
package ua.weltalia.yalta.activities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import butterknife.bindView

import com.android.volley.Response

import draroria.yalta.R
import draroria.yalta.networking.GsonRequest
import draroria.yalta.networking.VolleySingleton

import java.io.File
import java.util.Date

import kotlin.jvm.internal.Ref

import ua.weltalia.yalta.ProgressDialogFragment
import ua.weltalia.yalta.getCompressedImage
import ua.weltalia.yalta.getListDialogFragmentInstance
import ua.weltalia.yalta.getOrderAlertDialogFragmentInstance
import ua.weltalia.yalta.network.AddCarAdd
import ua.weltalia.yalta.network.AddCarAddData
import ua.weltalia.yalta.network.BASE_URL
import ua.weltalia.yalta.network.CarBrand
import ua.weltalia.yalta.network.CarBrandsResponse
import ua.weltalia.yalta.network.CarCategoriesResponse
import ua.weltalia.yalta.network.CarCategory
import ua.weltalia.yalta.network.CarModel
import ua.weltalia.yalta.network.CarModelsResponse
import ua.weltalia.yalta.network.GenericArrayEntity
import ua.weltalia.yalta.network.GenericResponseArray
import ua.weltalia.yalta.network.GetCarStuff
import ua.weltalia.yalta.network.GetCarStuffData
import ua.weltalia.yalta.network.ImageUploadingRequest
import ua.weltalia.yalta.network.SendGcmTokenToServerResponse

import util.BaseActivity
import util.MyPhoneNumberFormattingTextWatcher

/**
 * Form for a new car ad. Category, brand and model come from the server, each list depending on
 * the previous choice; the other pickers read string arrays. Photos are uploaded as soon as they
 * are taken, and the ad goes to moderation with their URLs.
 */
class AddAutoActivity : BaseActivity(), ListDialogCallbacks {
    val categoryTextView: TextView by bindView(R.id.categoryTextView)
    val brandTextView: TextView by bindView(R.id.brandTextView)
    val chooseModelTextView: TextView by bindView(R.id.chooseModelTextView)
    val yearEditText: EditText by bindView(R.id.yearEditText)
    val priceTextView: EditText by bindView(R.id.priceTextView)
    val currencyTextView: TextView by bindView(R.id.currencyTextView)
    val gearboxTextView: TextView by bindView(R.id.gearboxTextView)
    val leadingWheelTypeTextView: TextView by bindView(R.id.leadingWheelTypeTextView)
    val fuelTextView: TextView by bindView(R.id.fuelTextView)
    val enginesDisplacementTextView: EditText by bindView(R.id.enginesDisplacementTextView)
    val exchangeSwitch: Switch by bindView(R.id.exchangeSwitch)
    val autoCreditSwitch: Switch by bindView(R.id.autoCreditSwitch)
    val photosRecyclerView by bindView<RecyclerView>(R.id.photosRecyclerView)
    val descriptionEditText: EditText by bindView(R.id.descriptionEditText)
    val confirmButton: Button by bindView(R.id.confirmButton)

    /**
     * Collects the file names of uploaded photos; sendAd reads them back through photoUrlsList.
     */
    val photosAdapter = PhotoAdapter(this)

    /**
     * Each list keeps the array last fetched so that returnPosition can turn a dialog position
     * into an object. requestList shows the names in the array's order, so a position is an index
     * into the list.
     */
    var categoriesList: Array<out CarCategory>? = null
    /**
     * sendAd dereferences category, brand and model with !!. Their text views are filled only by
     * showChoice when the object is set, and cleared together with it, so confirm's non-empty
     * check means the object is set.
     */
    var category: CarCategory? = null
    var brandsList: Array<out CarBrand>? = null
    var brand: CarBrand? = null
    var modelList: Array<out CarModel>? = null
    var model: CarModel? = null

    /** The array pickers by dataType: the view that shows the choice and the names offered. */
    var choices = mapOf<Int, Pair<TextView, Array<String>>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_car_main_info)
        title("Новое объявление")

        // Every tap fetches the category list again; the request sends an empty first value and
        // nulls for the others.
        categoryTextView.setOnClickListener {
            requestList(GetCarStuffData("", null, null), CarCategoriesResponse::class.java,
                    FilterAutoActivity.CAR_CATEGORIES) { categoriesList = it }
        }
        brandTextView.setOnClickListener {
            // Brand and model taps are refused until the earlier choice exists, and the error is
            // shown on that earlier field.
            if (category == null) {
                categoryTextView.error = "Выберите категорию"
            } else {
                requestList(GetCarStuffData(category!!.id.toString(), "", null), CarBrandsResponse::class.java,
                        FilterAutoActivity.CAR_BRAND) { brandsList = it }
            }
        }
        chooseModelTextView.setOnClickListener {
            if (brand == null) {
                brandTextView.error = "Выберите марку"
            } else {
                // category!! holds because brand is set only after a category was chosen, and a
                // new category clears brand.
                requestList(GetCarStuffData(category!!.id.toString(), brand!!.id.toString(), ""), CarModelsResponse::class.java,
                        FilterAutoActivity.CAR_MODEL) { modelList = it }
            }
        }

        // The keys are the dataType values handed to the list dialog and returned to
        // returnPosition, which resolves them in its else branch.
        choices = mapOf(
                FilterAutoActivity.CURRENCY to Pair(currencyTextView, resources.getStringArray(R.array.currencies)),
                FilterAutoActivity.GEARBOX to Pair(gearboxTextView, resources.getStringArray(R.array.gearbox_types)),
                FilterAutoActivity.TRANSMISSION to Pair(leadingWheelTypeTextView, resources.getStringArray(R.array.transmission_types)),
                FilterAutoActivity.FUEL to Pair(fuelTextView, resources.getStringArray(R.array.fuel_types)))
        // Each picker opens a dialog over its own array, so the returned position indexes that
        // same array in returnPosition.
        for ((dataType, choice) in choices) {
            choice.first.setOnClickListener {
                getListDialogFragmentInstance(dataType, choice.second).show(fragmentManager, TAG)
            }
        }

        photosRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        photosRecyclerView.adapter = photosAdapter

        confirmButton.setOnClickListener { confirm() }
    }

    /**
     * A new category clears brand and model, and a new brand clears model, so the ad never pairs a
     * model with another brand.
     */
    override fun returnPosition(position: Int, dataType: Int) {
        // The !! on each list relies on requestList storing it (onList) before it shows the dialog
        // that leads here.
        when (dataType) {
            FilterAutoActivity.CAR_CATEGORIES -> {
                category = categoriesList!![position]
                showChoice(categoryTextView, category!!.value)
                brand = null
                brandTextView.text = null
                model = null
                chooseModelTextView.text = null
            }
            FilterAutoActivity.CAR_BRAND -> {
                brand = brandsList!![position]
                showChoice(brandTextView, brand!!.value)
                model = null
                chooseModelTextView.text = null
            }
            FilterAutoActivity.CAR_MODEL -> {
                model = modelList!![position]
                showChoice(chooseModelTextView, model!!.value)
            }
            else -> choices[dataType]?.let { showChoice(it.first, it.second[position]) }
        }
    }

    /**
     * Clearing error removes a mark left by confirm or by a refused brand or model tap.
     */
    fun showChoice(view: TextView, text: String) {
        view.text = text
        view.error = null
    }

    /**
     * Fetches one car list, hands it to onList, then offers its names in a list dialog whose
     * choice comes back through returnPosition with dataType.
     */
    fun <T : GenericArrayEntity, S : GenericResponseArray<T>> requestList(data: GetCarStuffData, responseClass: Class<S>,
                                                                          dataType: Int, onList: (Array<out T>) -> Unit) {
        // The progress dialog is dismissed in both listeners, so it closes on success and on
        // failure.
        val progressDialog = ProgressDialogFragment()
        progressDialog.show(fragmentManager, TAG)
        val request = GsonRequest<S>(BASE_URL, responseClass, GetCarStuff(data),
                Response.Listener<S> { response ->
                    progressDialog.dismiss()
                    val list = response.responseArray
                    // A reply with no responseArray stores nothing and opens no dialog. An empty
                    // array opens a dialog with no entries.
                    if (list != null) {
                        onList(list)
                        // The names are taken in array order, so a dialog position equals the
                        // index in the stored list.
                        getListDialogFragmentInstance(dataType, Array(list.size) { i -> list[i].value }).show(fragmentManager, TAG)
                    }
                },
                Response.ErrorListener {
                    progressDialog.dismiss()
                    toast("Ошибка сети")
                })
        // Every tap queues a new request, and nothing cancels one still in flight.
        VolleySingleton.getInstance(this).requestQueue.add(request)
    }

    /**
     * The camera writes to the footer's file, PhotoAdapter.getNewPath(); a gallery pick is copied
     * to a file first. Either way the scaled-down bitmap is uploaded and its URL joins the photos.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled capture or pick ends here with nothing uploaded.
        if (resultCode != RESULT_OK) return
        try {
            val file = when (requestCode) {
                FilterAutoActivity.REQUEST_IMAGE_CAPTURE -> photosAdapter.getNewPath()
                // Each gallery pick overwrites the same cache file. The content is copied to a
                // real file because getCompressedImage takes a File and not a content URI.
                FilterAutoActivity.REQUEST_SELECT_IMAGE -> File(cacheDir, "picked_photo").also { file ->
                    contentResolver.openInputStream(data!!.data).use { input -> file.outputStream().use { input.copyTo(it) } }
                }
                else -> return
            }
            // Any failure in reading, copying or compressing, including a null data intent hitting
            // !!, lands in the catch: it is logged, a toast is shown, and nothing is uploaded.
            uploadPhoto(getCompressedImage(file))
        } catch (e: Exception) {
            Log.e(TAG, "onActivityResult", e)
            toast("Не удалось открыть фото")
        }
    }

    fun uploadPhoto(bitmap: Bitmap) {
        // A reply without file_name is treated like a network error. Only successful uploads reach
        // photosAdapter, so its list holds only stored names.
        val request = ImageUploadingRequest(UPLOAD_IMAGE_URL, bitmap, { response ->
            if (response?.file_name != null) {
                photosAdapter.addPhoto(response.file_name)
            } else {
                toast("Ошибка при загрузке фото")
            }
        }, Response.ErrorListener { toast("Ошибка при загрузке фото") })
        VolleySingleton.getInstance(this).addToRequestQueue(request)
    }

    /**
     * Marks every empty field; with all filled, sends the ad under the saved phone, asking for the
     * phone first when none is saved.
     */
    fun confirm() {
        // The switches are not checked because they always have a value. Photos are optional.
        val fields = listOf(categoryTextView, brandTextView, chooseModelTextView, yearEditText, priceTextView,
                currencyTextView, gearboxTextView, leadingWheelTypeTextView, fuelTextView,
                enginesDisplacementTextView, descriptionEditText)
        // isNullOrEmpty lets text made only of spaces pass.
        val missing = fields.filter { it.text.isNullOrEmpty() }
        if (missing.isNotEmpty()) {
            missing.forEach { it.error = "Заполните поле" }
            toast("Заполните все поля")
            return
        }

        val sharedPrefs = getSharedPreferences("com.draroria.Yalta", Context.MODE_PRIVATE)
        // The phone is kept in a Ref so that the dialog's button lambda can read what is left in
        // element after PhoneSaveListener.onClick runs.
        val phone = Ref.ObjectRef<String?>()
        phone.element = sharedPrefs.getString("Phone", null)
        if (!phone.element.isNullOrEmpty()) {
            sendAd(phone.element!!)
            return
        }
        val dialogLayout = layoutInflater.inflate(R.layout.dialog_phone_number, null)
        val edPhone = dialogLayout.findViewById(R.id.edPhone) as EditText
        // Puts the cursor after any text already in the layout's field.
        edPhone.setSelection(edPhone.text.length)
        edPhone.addTextChangedListener(MyPhoneNumberFormattingTextWatcher("TM"))
        AlertDialog.Builder(this)
                .setView(dialogLayout)
                .setTitle("Введите ваш номер телефона")
                .setPositiveButton("ОК") { dialog, which ->
                    PhoneSaveListener(sharedPrefs, edPhone, phone).onClick(dialog, which)
                    // If no phone results, only a toast is shown; the ad is sent on a later
                    // confirm.
                    if (phone.element.isNullOrEmpty()) toast("Введите номер телефона") else sendAd(phone.element!!)
                }
                .setNegativeButton("Отмена", null)
                .show()
    }

    fun sendAd(phone: String) {
        // Names are joined with commas, so ["a","b"] becomes "a,b". With no photos the photo field
        // is null.
        val photos = photosAdapter.photoUrlsList
        // Text fields are sent as the views show them. The switches become "1" or "0", which
        // CarAdDetailsActivity reads back as yes or no.
        val ad = AddCarAddData(
                category = category!!.id.toString(),
                brand = brand!!.id.toString(),
                model = model!!.id.toString(),
                phone = phone,
                year = yearEditText.text.toString(),
                price = priceTextView.text.toString(),
                currency = currencyTextView.text.toString(),
                transmission = leadingWheelTypeTextView.text.toString(),
                gear = gearboxTextView.text.toString(),
                fuel = fuelTextView.text.toString(),
                displacement = enginesDisplacementTextView.text.toString(),
                credit = if (autoCreditSwitch.isChecked) "1" else "0",
                trade = if (exchangeSwitch.isChecked) "1" else "0",
                photo = if (photos.isEmpty()) null else photos.joinToString(","),
                description = descriptionEditText.text.toString(),
                filing_date = FilterAutoActivity.dateFormatter.format(Date()))
        // Only a reply whose status is "success" counts as sent; any other status and any network
        // error show the same toast.
        val request = GsonRequest(BASE_URL, SendGcmTokenToServerResponse::class.java, AddCarAdd(ad),
                Response.Listener<SendGcmTokenToServerResponse> { response ->
                    if (response.status == "success") {
                        getOrderAlertDialogFragmentInstance("Ваше объявление отправлено на модерацию").show(fragmentManager, TAG)
                    } else {
                        toast("Ошибка при отправке объявления")
                    }
                },
                Response.ErrorListener { toast("Ошибка при отправке объявления") })
        VolleySingleton.getInstance(this).addToRequestQueue(request)
    }

    fun toast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * TAG is used both as the fragment tag for every dialog shown here and as the log tag.
         */
        val TAG = "AddAutoActivity"
        /** Car photos are posted here as raw PNG bytes; the reply names the stored file's URL. */
        val UPLOAD_IMAGE_URL = "https://service.example/api/upload_image.php"
    }
}
