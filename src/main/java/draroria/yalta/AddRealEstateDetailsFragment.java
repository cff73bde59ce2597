package draroria.yalta;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import common.FromDetailsEvent;
import common.ToDetailsEvent;

import de.greenrobot.event.EventBus;

/**
 * Edits the listing description over the form. The text arrives as a sticky ToDetailsEvent and
 * goes back as a sticky FromDetailsEvent; the host then removes this fragment.
 */
public class AddRealEstateDetailsFragment extends Fragment {
    private EditText description;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_real_estate_description, container, false);
        description = (EditText) view.findViewById(R.id.real_estate_description_from_fragment);
        view.findViewById(R.id.real_estate_save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().postSticky(new FromDetailsEvent(description.getText().toString()));
                // The host's showFragment toggles: with this fragment showing, it pops it.
                ((FragmentsCallback) getActivity()).showFragment(AddRealEstateDetailsFragment.this);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Delivers the text the host posted before this fragment was added.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * FromDetailsEvent extends ToDetailsEvent, so the text this fragment posts itself arrives here
     * too; only the host's text is shown.
     */
    public void onEventMainThread(ToDetailsEvent event) {
        if (!(event instanceof FromDetailsEvent)) {
            description.setText(event.getText());
        }
    }
}
