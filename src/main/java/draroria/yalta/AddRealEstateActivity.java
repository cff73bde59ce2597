/*
 * Screen for composing a new real estate listing and sending it to the server. Most fields are
 * filled from string-array list dialogs. Photos come from the gallery or the camera and are cut to
 * a third of each side and turned upright. Each one is saved as a temporary JPEG, uploaded through
 * FileTransfer, and the returned address is kept in the horizontal adapter. The description is
 * edited in a separate fragment: the text goes out as a sticky ToDetailsEvent and comes back as a
 * FromDetailsEvent, so the activity listens to the bus between onStart and onStop. The add button
 * checks the fields, sends everything through ServerRequest and closes the screen on any response.
 */
package draroria.yalta;

import adapter.RecyclerAdapterHorizontal;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import common.FromDetailsEvent;
import common.ToDetailsEvent;

import custom_views.NetworkRequestProgressDialog;
import custom_views.RecyclerViewHorizontal;

import de.greenrobot.event.EventBus;

import draroria.yalta.networking.FileTransfer;
import draroria.yalta.networking.ServerRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

import util.BaseActivity;

public class AddRealEstateActivity extends BaseActivity implements FragmentsCallback {

    /**
     * Key passed to FileTransfer together with each photo's path and the upload URL.
     */
    public final static String SERVER_KEY = "uploadedfile";
    public final static String COUNTRY_CODE = "993";
    /**
     * Upload endpoint given to FileTransfer for every photo.
     */
    public static final String URL = "http://uploads.example/api/upload_android.php";
    /**
     * Request codes for the gallery pick and the camera shot; onActivityResult never reads the
     * code and handles both the same way.
     */
    public static final int PICK_IMAGE = 100;
    /**
     * Positions of the gallery and camera entries in the pick_image list, matched against the
     * tapped index in getDialogForList.
     */
    public static final int GALLERY = 0;
    public static final int CAMERA = 1;
    public static final int PICK_PHOTO = 101;
    /**
     * True while the details fragment is added, that is, while the back stack holds it.
     */
    public boolean showingFragment = false;
    RecyclerViewHorizontal recyclerViewHorizontal;
    TextView city, operation, phone, rubric, currency, addPhotoHint, description, roomCount;
    EditText dwellingAll, floorCurrent, floorAll, price, address;
    Button addRealEstate;
    /**
     * Holds the uploaded photo addresses; at least one item is needed to submit, and all items are
     * joined with commas into the request.
     */
    RecyclerAdapterHorizontal adapter;
    SharedPreferences sharedPreferences;
    ScrollView scrollView;
    /**
     * Shown when a transfer starts and dismissed on both completion and error.
     */
    private NetworkRequestProgressDialog progressDialog;
    /**
     * Taken at construction; used to add the details fragment and to pop it again.
     */
    private FragmentManager fragmentManager = getFragmentManager();
    /**
     * Fragments by key; only key 0, the description editor, is ever put, once in onCreate.
     */
    private HashMap<Integer, Fragment> fragments = new HashMap<>();

    /**
     * Uses the MediaStore DATA column when the resolver returns a cursor that has it and a first
     * row, and the URI's own path otherwise.
     */
    public static String getRealPathFromURI(Uri contentUri, Context context) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            path = contentUri.getPath();
        } else {
            int column_index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            // An empty cursor or a provider without a DATA column (index -1) both fall back to the
            // URI path.
            path = cursor.moveToFirst() && column_index != -1 ? cursor.getString(column_index) : contentUri.getPath();
            cursor.close();
        }
        return path;

    }

    /**
     * Scales to imageWidth x imageHeight, then turns the result clockwise by the given degrees, the
     * photo's own orientation. With the caller's thirds and 90 degrees, a 4000x3000 source scales
     * to 1333x1000 and comes out 1000x1333.
     */
    public static Bitmap rotateBitmap(Bitmap original, int imageHeight, int imageWidth, int degrees) {
        // Height comes before width in this method's signature, but createScaledBitmap takes width
        // first; the caller passes them in that order.
        Bitmap bMap = Bitmap.createScaledBitmap(original, imageWidth, imageHeight, true);
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The matrix carries only the turn, so for 90 or 270 degrees the output's width and height
        // are swapped.
        return Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, true);
    }

    /**
     * The clockwise turn that a JPEG's EXIF orientation asks for: 0 when it asks for none, or when
     * the path is no readable file.
     */
    public static int getRotationDegrees(String filePath) {
        try {
            // ORIENTATION_NORMAL is the fallback when the tag is absent, so a photo without EXIF
            // gives 0; mirrored orientations also fall to the default and give 0.
            switch (new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Returns the part after the last '/', e.g. "/sdcard/DCIM/a.jpg" gives "a.jpg"; with no '/',
     * lastIndexOf is -1, so "camera" comes back whole.
     */
    public static String getFileName(String filePath) {
        int startIndex = filePath.lastIndexOf("/");
        return filePath.substring(startIndex + 1, filePath.length());
    }

    /**
     * Writes the bitmap as JPEG at quality 80 and returns the file's absolute path; a write
     * failure is only printed, so the path comes back even if the file holds nothing usable.
     */
    public static String saveBitmapToTemporaryFile(File file, Bitmap bitmap) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file.getAbsolutePath();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_real_estate);

        title("Новое объявление");

        roomCount = (TextView) findViewById(R.id.add_real_estate_room_count_text_view);
        dwellingAll = (EditText) findViewById(R.id.add_real_estate_dwelling_all_edit_text);
        floorCurrent = (EditText) findViewById(R.id.add_real_estate_floor_current_edit_text);
        floorAll = (EditText) findViewById(R.id.add_real_estate_floor_all_edit_text);
        city = (TextView) findViewById(R.id.add_real_estate_city_text_view);
        price = (EditText) findViewById(R.id.add_real_estate_price_edit_text);
        currency = (TextView) findViewById(R.id.add_real_estate_currency_text_view);
        address = (EditText) findViewById(R.id.add_real_estate_address_edit_text);
        phone = (TextView) findViewById(R.id.add_real_estate_phone_text_view);
        operation = (TextView) findViewById(R.id.add_real_estate_operation_text_view);
        rubric = (TextView) findViewById(R.id.add_real_estate_rubric_text_view);
        addPhotoHint = (TextView) findViewById(R.id.real_estate_add_photo_hint_text_view);
        description = (TextView) findViewById(R.id.add_real_estate_description_text_view);
        recyclerViewHorizontal = (RecyclerViewHorizontal) findViewById(R.id.photo_recycler_view);
        addRealEstate = (Button) findViewById(R.id.add_real_estate_add_button);
        adapter = new RecyclerAdapterHorizontal(this);
        progressDialog = new NetworkRequestProgressDialog(this);
        scrollView = (ScrollView) findViewById(R.id.add_real_estate_scroll_view);

        // The phone line is prefilled from the stored "Phone" preference, or left empty if none
        // was stored.
        sharedPreferences = getSharedPreferences("com.draroria.Yalta", Context.MODE_PRIVATE);
        phone.setText(sharedPreferences.getString("Phone", ""));

        fragments.put(0, new AddRealEstateDetailsFragment());
        // Keeps showingFragment in step with the back stack, so a system back press that removes
        // the fragment also clears the flag.
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                showingFragment = fragmentManager.getBackStackEntryCount() > 0;
            }
        });
        description.setOnClickListener(new View.OnClickListener() {
            @Override
           public void onClick(View v) {
                // Posted sticky so the fragment still receives the current text if it subscribes
                // after this post.
                EventBus.getDefault().postSticky(new ToDetailsEvent(description.getText().toString()));
                // Because showFragment toggles, a tap while the editor is already open closes it
                // instead.
                showFragment(fragments.get(0));
            }
        });
        addPhotoHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null as the target view makes the dialog a gallery-or-camera chooser
                // instead of a field filler.
                AlertDialog alertDialog = getDialogForList(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.pick_image))), null);
                alertDialog.show();
            }
        });
        roomCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen entry is written straight into the tapped view, and the submit check
                // reads it from there.
                AlertDialog alertDialog = getDialogForList(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.rooms))), roomCount);
                alertDialog.show();
            }
        });
        currency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other lists, the currencies array is read through a fully qualified R
                // class from another package.
                AlertDialog alertDialog = getDialogForList(new ArrayList<>(Arrays.asList(getResources().getStringArray(ua.weltalia.yalta.R.array.currencies))), currency);
                alertDialog.show();
            }
        });
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = getDialogForList(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.cities))), city);
                alertDialog.show();
            }
        });
        operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = getDialogForList(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.operations))), operation);
                alertDialog.show();
            }
        });
        rubric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = getDialogForList(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.rubrics))), rubric);
                alertDialog.show();
            }
        });
        rubric.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Land plots have no rooms or floors
                if (s.toString().equals("Земельные участки")) {
                    roomCount.setText("");
                    floorAll.setText("");
                    floorCurrent.setText("");
                    roomCount.setEnabled(false);
                    floorAll.setEnabled(false);
                    floorCurrent.setEnabled(false);
                } else {
                    // When switching away from land plots, the three fields are cleared only if no
                    // room count is set yet, which keeps values already chosen; they are
                    // re-enabled in any case.
                    if (roomCount.getText().toString().equals("")) {
                        roomCount.setText("");
                        floorAll.setText("");
                        floorCurrent.setText("");
                    }
                    roomCount.setEnabled(true);
                    floorAll.setEnabled(true);
                    floorCurrent.setEnabled(true);
                }
            }
        });
        floorCurrent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String floorAllString = floorAll.getText().toString();
                // The check runs only when both floor fields hold text. For example, with a total
                // of "5", typing "7" here shakes this field, but nothing is cleared and submission
                // is not blocked.
                if (floorAllString.equals("") || s.toString().equals("")) {

                } else {
                    int allInt = Integer.parseInt(floorAllString);
                    int currentInt = Integer.parseInt(s.toString());
                    if (allInt < currentInt) {
                        floorCurrent.startAnimation(AnimationUtils.loadAnimation(AddRealEstateActivity.this, R.anim.anim_shake));
                    }
                }
            }
        });
        floorAll.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same check from the other side: lowering the total below the current floor
                // shakes the total field.
                String floorCurrentString = floorCurrent.getText().toString();
                if (floorCurrentString.equals("") || s.toString().equals("")) {

                } else {
                    int allInt = Integer.parseInt(s.toString());
                    int currentInt = Integer.parseInt(floorCurrentString);
                    if (currentInt > allInt) {
                        floorAll.startAnimation(AnimationUtils.loadAnimation(AddRealEstateActivity.this, R.anim.anim_shake));
                    }
                }
            }
        });
        addRealEstate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh request object is built on every tap, before validation, even when
                // validation then fails.
                ServerRequest request = new ServerRequest(AddRealEstateActivity.this);
                Response.Listener<String> rListener = new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any response counts as success: the body is only logged and the screen
                        // closes.
                        Log.e("addRealEstate: RESPONSE", response);
                        finish();
                    }
                };

                Response.ErrorListener eListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error the screen stays open and the failure is told.
                        Log.e("add-real-estate: ERROR", String.valueOf(error.getMessage()));
                        Toast.makeText(AddRealEstateActivity.this, "Ошибка при отправке объявления", Toast.LENGTH_SHORT).show();
                    }
                };
                // Rooms and floors are left out here because land plots have none; they are
                // checked in the inner branch. The adapter count requires at least one uploaded
                // photo.
                if (dwellingAll.getText().toString().isEmpty() ||
                        description.getText().toString().isEmpty() ||
                        adapter.getItemCount() <= 0 ||
                        price.getText().toString().isEmpty() ||
                        address.getText().toString().isEmpty() ||
                        phone.getText().toString().isEmpty() ||
                        operation.getText().toString().isEmpty() ||
                        rubric.getText().toString().isEmpty() ||
                        currency.getText().toString().isEmpty() ||
                        city.getText().toString().isEmpty()) {
                    Toast.makeText(AddRealEstateActivity.this, "Заполните все данные!", Toast.LENGTH_SHORT).show();


                } else {
                    // For every rubric except land plots, both floors and the room count are also
                    // required.
                    if (!rubric.getText().toString().equals("Земельные участки") && (floorAll.getText().toString().isEmpty() ||
                            floorCurrent.getText().toString().isEmpty() ||
                            roomCount.getText().toString().isEmpty())
                            ) {
                        Toast.makeText(AddRealEstateActivity.this, "Заполните все данные!", Toast.LENGTH_SHORT).show();


                    } else {
                        // Floors go as "current/total", e.g. "3/9", or just "/" for land. Photo
                        // addresses are joined with commas, the price is sent as a long parsed
                        // from its text, and latitude and longitude are always 0.0.
                        request.addRealEstate(
                                roomCount.getText().toString(), dwellingAll.getText().toString(),
                                floorCurrent.getText().toString() + "/" + floorAll.getText().toString(), description.getText().toString(), StringUtils.join(adapter.getItems(), ","),
                                Long.parseLong(price.getText().toString()), address.getText().toString(),
                                0.0, 0.0, phone.getText().toString(), operation.getText().toString(), rubric.getText().toString(), city.getText().toString(), currency.getText().toString(), rListener, eListener
                        );
                    }
                }

            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // registerSticky also hands over a FromDetailsEvent that is still held sticky, if any; it
        // pairs with unregister in onStop.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void showFragment(Fragment fragment) {
        // Toggle: when the editor is up, popping the back stack removes it, and the back stack
        // listener clears the flag.
        if (showingFragment) {
            fragmentManager.popBackStack();
        } else {
            // The flag is set at once, ahead of the commit that runs later, so a quick second tap
            // pops instead of adding the fragment twice.
            showingFragment = true;
            // The fragment is added over the form in the root container rather than replacing it,
            // and put on the back stack so back removes it with the reverse slide.
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.animator.slide_to_the_left, R.animator.slide_to_the_right, R.animator.slide_to_the_left, R.animator.slide_to_the_right)
                    .add(R.id.add_real_estate_add_root_container, fragment)

                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Called on the main thread with the edited text. Afterwards it drops every sticky event,
     * including the ToDetailsEvent posted when the editor opened, so old text is not delivered
     * again.
     */
    public void onEventMainThread(FromDetailsEvent event) {
        description.setText(event.getText());
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data does nothing.
        if (resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            try {
                // A camera started without an output location returns no URI, only a small
                // bitmap in the "data" extra.
                Bitmap bmp = selectedImage == null ? (Bitmap) data.getParcelableExtra("data")
                        : MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                // A camera result has no file behind it, so its name is "camera" and its EXIF
                // lookup gives a turn of 0.
                String pickedPath = selectedImage == null ? "camera" : getRealPathFromURI(selectedImage, AddRealEstateActivity.this);
                // The temp file is named after the picked file. File.createTempFile needs a prefix
                // of at least three characters, so a shorter name is padded with '_'.
                final File image = File.createTempFile(StringUtils.rightPad(getFileName(pickedPath), 3, '_'), ".jpg");
                // Each side is cut to a third before the turn to the photo's own orientation and
                // the save.
                String filePath = saveBitmapToTemporaryFile(image, rotateBitmap(bmp, bmp.getHeight() / 3, bmp.getWidth() / 3, getRotationDegrees(pickedPath)));
                // The source bitmap is freed once the scaled copy has been written to disk.
                bmp.recycle();
                // Upload with callbacks: start shows the progress dialog, and both completion and
                // error dismiss it and delete the temporary file.
                new FileTransfer(AddRealEstateActivity.this,
                        new FileTransfer.OnCompleteFileTransferListener() {
                            @Override
                            public void onCompleteTransfer(String server_response) {
                                progressDialog.dismiss();
                                image.delete();
                                // The reply is parsed as JSON, and its baseurl is appended to the
                                // adapter, which the submit then joins into the listing.
                                ServerImageResponse response = new Gson().fromJson(server_response, ServerImageResponse.class);
                                adapter.add(response.getBaseurl());
                                recyclerViewHorizontal.setAdapter(adapter);
                                // Clearing the hint once a photo exists.
                                addPhotoHint.setHint("");
                            }

                            @Override
                            public void onErrorTransfer(String error) {
                                progressDialog.dismiss();
                                image.delete();
                                Toast.makeText(AddRealEstateActivity.this, "Ошибка при загрузке фото", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onStartTransfer() {
                                progressDialog.show();
                            }
                        },
                        filePath,
                        SERVER_KEY,
                        URL);
            } catch (IOException e) {
                // An IOException from reading the image or creating the temporary file is only
                // printed, and no upload starts.
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds a list dialog. With a target view, the tapped entry becomes its text. With null,
     * index 0 opens the gallery and index 1 the camera, each started for a result.
     */
    public AlertDialog getDialogForList(final ArrayList<String> list, final TextView textView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddRealEstateActivity.this, R.style.DialogAnimationTheme);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.simple_list_item_for_dialog, list);
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (textView != null) {
                    textView.setText(arrayAdapter.getItem(which));
                } else {
                    switch (which) {
                        case GALLERY:
                            Intent getIntent = new Intent(Intent.ACTION_PICK);
                            getIntent.setType("image/*");
                            startActivityForResult(getIntent, PICK_IMAGE);
                            break;
                        case CAMERA:
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // No output location is given, so the camera returns only a small
                            // bitmap in the "data" extra, which onActivityResult reads.
                            startActivityForResult(cameraIntent, PICK_PHOTO);
                            break;
                    }
                }
            }
        });
        return builder.create();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops delivery of events while the screen is not visible; onStart registers again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu items.
        return true;
    }

    /**
     * Gson target for the upload reply; only its baseurl field is read.
     */
    class ServerImageResponse {
        private String baseurl;

        public String getBaseurl() {
            return baseurl;
        }
    }

    /**
     * Pairs an address text with its map coordinates; both are set only through the constructor.
     */
    static class AddressWithCoordinates {

        private String address;
        private LatLng coordinates;

        AddressWithCoordinates(String address, LatLng coordinates) {
            this.address = address;
            this.coordinates = coordinates;
        }

        public String getAddress() {
            return address;
        }

        public LatLng getCoordinates() {
            return coordinates;
        }
    }

}
