/*
 * Base for fragments. onCreateView inflates the resource returned by layout(), then calls init on
 * that view and then setActionBar before returning the view. The activity field is set in
 * onAttach, which runs before onCreateView, so subclasses can use it inside init.
 */
package sollebex.nikunj.nikads.view.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * A fragment that inflates layout(), then sets itself up in init(view) and setActionBar().
 */
public abstract class BaseFragment extends Fragment {

    protected Activity activity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager, while the container
        // still supplies the root's layout params.
        View view = inflater.inflate(layout(), container, false);
        init(view);
        setActionBar();
        return view;
    }

    protected abstract void setActionBar();

    protected abstract int layout();

    protected abstract void init(View view);
}
