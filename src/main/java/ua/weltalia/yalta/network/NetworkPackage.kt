/*
 * Top-level helpers turn plain arguments into wrapper objects and pass each wrapper to an overload
 * of the same name, so callers can avoid building request data by hand.
 */
package ua.weltalia.yalta.network

val BASE_URL = "https://service.example/api/api.php"

/**
 * A null query is passed into the wrapper unchanged.
 */
fun SearchForDrug(query: String?) = SearchForDrug(SearchForDrugQuery(query))
fun GetDrugsInPharmacy(id: String) = GetDrugsInPharmacy(PharmacyIdWrapper(id))

fun GetMyCarAd(phone: String) = GetMyCarAd(GetMyCarAdData(phone))
fun GetSingleCarAd(id: String) = GetSingleCarAd(GetSingleCarAdData(id))
/**
 * Always supplies null as the first argument, and passes the rest by position, so reordering these
 * same-typed String parameters would silently swap fields.
 */
fun CarAd(
        category: String,
        brand: String,
        model: String,
        phone: String,
        year: String,
        price: String,
        currency: String,
        transmission: String,
        gear: String,
        fuel: String,
        displacement: String,
        credit: String,
        trade: String,
        photo: Array<String>,
        description: String,
        filing_date: String
) = CarAd(
        null,
        category,
        brand,
        model,
        phone,
        year,
        price,
        currency,
        transmission,
        gear,
        fuel,
        displacement,
        credit,
        trade,
        photo,
        description,
        filing_date
)

fun SendGcmTokenToServer(token: String) = SendGcmTokenToServer(TokenData(token))
/**
 * Phone and ad id travel together in one wrapper.
 */
fun RemoveCarAdd(phone: String, id_advertisement: String) =
        RemoveCarAdd(RemoveCarAddData(phone, id_advertisement))
