/*
 * Shows a list of language names and reports the tapped one to a listener as a LanguageBean. The
 * language list and the dialog type both live in the arguments bundle, so they survive
 * re-creation; the listener is a plain field and does not. The names are built in the list's
 * order, so a row's position indexes straight back into the language list.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.zenletec.wd.common.R;
import com.zenletec.wd.common.bean.LanguageBean;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import language.Language;

/**
 * The language list; a tap hands back a LanguageBean of the dialog's type (1 source, 2 target)
 * and closes it.
 */
public class LanguageDialog extends DialogFragment {
    private static final String EXTRA_LANGUAGES = "languages";
    private static final String EXTRA_TYPE = "type";
    private Function1<Object, Unit> onSelectListener;

    /**
     * The fragment framework needs this constructor to re-create the dialog, and the arguments
     * come back with it.
     */
    public LanguageDialog() {
    }

    public LanguageDialog(List<Language> languages) {
        Bundle args = new Bundle();
        // Copied into an ArrayList because the bundle needs a Serializable value.
        args.putSerializable(EXTRA_LANGUAGES, new ArrayList<>(languages));
        setArguments(args);
    }

    public void setType(int type) {
        // Writes into the constructor's bundle, so on a dialog made with the empty constructor and
        // no arguments, requireArguments throws. If setType is never called, the type read on a
        // tap is 0.
        requireArguments().putInt(EXTRA_TYPE, type);
    }

    public void setOnSelectListener(Function1<Object, Unit> listener) {
        onSelectListener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.dialog_language, container, false);
        List<Language> languages = (List<Language>) requireArguments().getSerializable(EXTRA_LANGUAGES);
        List<String> names = new ArrayList<>();
        for (Language language : languages) {
            names.add(language.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // after a re-creation (e.g. rotation) the screen's listener is gone: the dialog just closes
            if (onSelectListener != null) {
                onSelectListener.invoke(new LanguageBean(requireArguments().getInt(EXTRA_TYPE), languages.get(position)));
            }
            dismiss();
        });
        return listView;
    }
}
