/*
 * A dialog for picking an offset in steps of 5, from 5 to 180, with the digits shown as converted
 * by DigitConverter. newInstance stores the starting offset in the arguments, and onCreateDialog
 * reads it back, inflates the picker and preselects that value. On OK, the chosen offset is passed
 * under "offset_TIME" to the target fragment's onActivityResult with RESULT_OK, so the caller has
 * to set a target fragment before showing the dialog.
 */
package com.caltevo.alarm.saharkhiz.owghat;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltevo.alarm.saharkhiz.DigitConverter;
import com.caltevo.alarm.saharkhiz.R;

public class OffsetPickerFragmentManual extends DialogFragment {

    int offset;

    @BindView(R.id.picker_offset)
    NumberPicker pickerOffset;

    /**
     * The int is boxed to a serializable Integer here, and onCreateDialog casts it back to int.
     */
    public static OffsetPickerFragmentManual newInstance(int offset){
        Bundle args = new Bundle();
        args.putSerializable("offset",offset);
        OffsetPickerFragmentManual fragment = new OffsetPickerFragmentManual();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Picker index i shows (i+1)*5, so index 0 shows 5 and index 35 shows 180.
     */
    void setupPicker(){
    String[] values = new String[36];
    for (int i = 0;i<36;i++)
            values[i]= DigitConverter.convert(String.valueOf((i+1)*5));
    pickerOffset.setMinValue(0);
    pickerOffset.setMaxValue(values.length-1);
    pickerOffset.setDisplayedValues(values);
    // When the converted offset matches a shown label, the picker selects offset/5 - 1, so 30
    // gives index 5. An offset that is not listed, such as 0 or 7, leaves the picker at its
    // current value.
    for (int i = 0; i < values.length; i++) {
        if (values[i].equals(DigitConverter.convert(String.valueOf(offset))))
            pickerOffset.setValue((offset/5)-1);
    }

    // With wrapping off, scrolling stops at 5 at one end and 180 at the other.
    pickerOffset.setWrapSelectorWheel(false);
    }

    /**
     * Delegates to the superclass; the content comes from the dialog built in onCreateDialog.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_offset_picker,null);
        ButterKnife.bind(this,v);
        // This has to run before setupPicker, which reads offset.
        offset = (int) getArguments().getSerializable("offset");
        setupPicker();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(v);
        builder.setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reverses the index mapping, so index 5 gives 30.
                offset = (pickerOffset.getValue()+1)*5;
                Intent intent = new Intent();
                intent.putExtra("offset_TIME", offset);
                // getTargetFragment is null unless the caller set one, and the request code is
                // whatever the caller passed with it.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            }
        });
        return builder.create();
    }
}
