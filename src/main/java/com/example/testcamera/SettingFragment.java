/*
 * Settings screen that reads and writes a private SharedPreferences store named StoreData, holding
 * loop length, days to keep, the delete option, video quality and whether to record on impact.
 * onAttach opens the store, onViewCreated finds the views and wires their listeners, and onResume
 * copies the stored values back into the views each time the screen is shown. Every radio change
 * and button press writes its key at once with commit. The counter buttons read their current
 * value from the displayed text, so they depend on onResume having filled that text first.
 */
package com.example.testcamera;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class SettingFragment extends Fragment implements View.OnClickListener {
   /**
    * These view fields are null until onViewCreated assigns them, and both onResume and onClick
    * use them without checks.
    */
   Button DecLoopMin,IncLoopMin,DecLifeTime,IncLifeTime,LowQual,MediumQual,HighQual;
   TextView LoopMin,LifeDay,share,rateus,more;
   RadioGroup deleteGroup,recordonimpact;
   RadioButton delete,never,yesimpact,noimpact;
   String location="",videoQualities="";
    private LinearLayout deleteLayout,deleteControls;
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView, so every listener
     * and onResume can read it.
     */
    SharedPreferences preferences;
    public SettingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity() is non-null here because the fragment has just been attached.
        preferences=getActivity().getSharedPreferences("StoreData", Context.MODE_PRIVATE);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false lets the fragment manager add the inflated view to container itself.
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DecLoopMin = view.findViewById(R.id.minusButton);
        IncLoopMin = view.findViewById(R.id.plusButton);
        yesimpact=view.findViewById(R.id.yesimpact);
        noimpact=view.findViewById(R.id.noimpacy);
        LoopMin = view.findViewById(R.id.loopcount);
        // The loop, day and quality buttons all send their clicks to this fragment's onClick,
        // which tells them apart by view id.
        DecLoopMin.setOnClickListener(this);
        IncLoopMin.setOnClickListener(this);
        deleteLayout = view.findViewById(R.id.deletelayout);
        deleteControls=view.findViewById(R.id.linear);
        DecLifeTime = view.findViewById(R.id.minusButton1);
        IncLifeTime = view.findViewById(R.id.plusButton1);
        LifeDay = view.findViewById(R.id.loopcount1);
        deleteGroup = view.findViewById(R.id.radioButton1);
        // Choosing "never" disables every child of deleteControls and greys the delete row; choosing
        // "delete" undoes both. onResume repeats the same pairing so the screen matches the stored
        // option.
        deleteGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A fresh editor is made for each change; commit writes synchronously before the
                // views are updated.
                SharedPreferences.Editor editor=preferences.edit();
                switch (checkedId) {
                    case R.id.delete1:
                        // deleteOption only ever holds "delete" or "never"; onResume checks
                        // neither radio for any other stored value.
                        editor.putString("deleteOption","delete");
                        editor.commit();
                        for (int i = 0; i < deleteControls.getChildCount(); i++) {
                            View child = deleteControls.getChildAt(i);
                            child.setEnabled(true);
                        }
                        deleteLayout.setBackgroundColor(Color.TRANSPARENT);
                        break;
                    case R.id.never1:
                        editor.putString("deleteOption","never");
                        editor.commit();
                        for (int i = 0; i < deleteControls.getChildCount(); i++) {
                            View child = deleteControls.getChildAt(i);
                            child.setEnabled(false);
                        }
                        deleteLayout.setBackgroundColor(Color.parseColor("#BDB9B9"));
                        break;

                }
            }
        });
        // When onResume calls setChecked and the selection changes, this listener fires and writes
        // the same value back to the store.
        recordonimpact=view.findViewById(R.id.radioButton2);
        recordonimpact.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SharedPreferences.Editor editor=preferences.edit();
                switch (checkedId){
                    case R.id.noimpacy:
                        // effect is kept as the strings "yes" and "no", and onResume treats
                        // anything other than "yes" as no.
                        editor.putString("effect","no");
                        editor.commit();
                        break;
                    case R.id.yesimpact:
                        editor.putString("effect","yes");
                        editor.commit();
                        break;

                }
            }
        });
        share=view.findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An implicit ACTION_SEND with type text/plain lets the system offer every app
                // that accepts plain text.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT,"Turn your mobile phone into a full featured #Dashcam Car Video Recording Camera for Free : https://play.google.com/store/apps/details?id=com.example.dashcam");
                intent.setType("text/plain");
                startActivity(intent);
            }
        });
        rateus=view.findViewById(R.id.rateus);
        rateus.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // ACTION_VIEW on a web URL opens it in whichever installed app handles that link.
                Uri uri=Uri.parse("https://play.google.com/store/apps/details?id=com.example.dashcam");
                Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });
        more=view.findViewById(R.id.more);
        more.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Uri uri=Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
                Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);

            }
        });
        delete=view.findViewById(R.id.delete1);
        never=view.findViewById(R.id.never1);
        LowQual=view.findViewById(R.id.lowquality);
        MediumQual=view.findViewById(R.id.mediumquality);
        HighQual=view.findViewById(R.id.hightquality);
        // These five registrations, like the two loop buttons above, share the single onClick
        // below.
        DecLifeTime.setOnClickListener(this);
        IncLifeTime.setOnClickListener(this);
        LowQual.setOnClickListener(this);
        MediumQual.setOnClickListener(this);
        HighQual.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When no value has been saved yet, the default "no" checks the no-impact radio.
        String effect=preferences.getString("effect","no");
        if(effect.equals("yes")){
            yesimpact.setChecked(true);
        }
        else{
            noimpact.setChecked(true);
        }
        // VideoSize holds the loop length as minutes times 60000, so the default 180000 shows as
        // 3. Integer division drops any remainder; 150000 would show as 2.
        int dur=preferences.getInt("VideoSize",60000*3);
        dur=dur/60000;
        LoopMin.setText(String.valueOf(dur));
        // days defaults to 7 when nothing has been stored.
        int days=preferences.getInt("days",7);
        LifeDay.setText(String.valueOf(days));
        // This local variable shadows the field of the same name; only this value drives the
        // highlighting below.
        String videoQualities=preferences.getString("qualities","low");
        // The default "delete" makes a first launch show the delete controls enabled.
        String deleteoption=preferences.getString("deleteOption","delete");
        if(deleteoption.equals("delete")){
            delete.setChecked(true);
            for (int i = 0; i < deleteControls.getChildCount(); i++) {
                View child = deleteControls.getChildAt(i);
                child.setEnabled(true);
            }
            deleteLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        else if(deleteoption.equals("never")){
            never.setChecked(true);
            for (int i = 0; i < deleteControls.getChildCount(); i++) {
                View child = deleteControls.getChildAt(i);
                child.setEnabled(false);
            }
            deleteLayout.setBackgroundColor(Color.parseColor("#BDB9B9"));
        }
        // #DD7979 marks the chosen quality and #DBD7D7 the other two, the same pair onClick uses.
        // Any value other than "low" or "medium", including "high", lands in the final branch.
        if(videoQualities.equals("low")){
            LowQual.setBackgroundColor(Color.parseColor("#DD7979"));
            MediumQual.setBackgroundColor(Color.parseColor("#DBD7D7"));
            HighQual.setBackgroundColor(Color.parseColor("#DBD7D7"));
        }
        else if(videoQualities.equals("medium")){
            LowQual.setBackgroundColor(Color.parseColor("#DBD7D7"));
            MediumQual.setBackgroundColor(Color.parseColor("#DD7979"));
            HighQual.setBackgroundColor(Color.parseColor("#DBD7D7"));
        }
        else{
            LowQual.setBackgroundColor(Color.parseColor("#DBD7D7"));
            MediumQual.setBackgroundColor(Color.parseColor("#DBD7D7"));
            HighQual.setBackgroundColor(Color.parseColor("#DD7979"));
        }
    }

    @Override
    public void onClick(View view) {
        // One editor serves whichever case runs; cases that change nothing never commit it.
        SharedPreferences.Editor editor=preferences.edit();
        switch (view.getId()){
            case R.id.lowquality:
                videoQualities="low";
                LowQual.setBackgroundColor(Color.parseColor("#DD7979"));
                MediumQual.setBackgroundColor(Color.parseColor("#DBD7D7"));
                HighQual.setBackgroundColor(Color.parseColor("#DBD7D7"));
                editor.putString("qualities",videoQualities);
                editor.commit();
                break;
            case R.id.mediumquality:
                videoQualities="medium";
                LowQual.setBackgroundColor(Color.parseColor("#DBD7D7"));
                MediumQual.setBackgroundColor(Color.parseColor("#DD7979"));
                HighQual.setBackgroundColor(Color.parseColor("#DBD7D7"));
                editor.putString("qualities",videoQualities);
                editor.commit();
                break;
            case R.id.hightquality:
                videoQualities="high";
                LowQual.setBackgroundColor(Color.parseColor("#DBD7D7"));
                MediumQual.setBackgroundColor(Color.parseColor("#DBD7D7"));
                HighQual.setBackgroundColor(Color.parseColor("#DD7979"));
                editor.putString("qualities",videoQualities);
                editor.commit();
                break;
            case R.id.minusButton:
                // The number comes back from the displayed text, not from the store. The floor is
                // 1: at 1 the press is ignored and nothing is written. Otherwise, 3 becomes 2 and
                // VideoSize is stored as 120000.
                int number = Integer.parseInt(LoopMin.getText().toString());
                if(number>1){
                    number = number-1; 
                    LoopMin.setText(String.valueOf(number));
                    editor.putInt("VideoSize",(60000 * number));
                    editor.commit();
                }
                break;
            case R.id.plusButton:
                int num = Integer.parseInt(LoopMin.getText().toString());
                 // The ceiling is 30 minutes: a press at 30 does nothing, while 29 becomes 30 and
                 // stores 1800000.
                 if (num<30){
                     num = num+1; 
                     LoopMin.setText(String.valueOf(num));
                     editor.putInt("VideoSize",(60000 * num));
                     editor.commit();
                 }
                break;
            case R.id.minusButton1:
                // Days follow the same pattern as the loop counter, but the stored value is the
                // plain day count.
                int num1 = Integer.parseInt(LifeDay.getText().toString());
                if(num1>1) {
                    num1=num1-1;
                    LifeDay.setText(String.valueOf(num1));
                    editor.putInt("days",num1);
                    editor.commit();
                }
                break;
            case R.id.plusButton1:
                int num2 = Integer.parseInt(LifeDay.getText().toString());
                // The ceiling is 90 days: 89 becomes 90 and is stored, while a press at 90 changes
                // nothing.
                if(num2<90) {
                    num2++;
                    LifeDay.setText(String.valueOf(num2));
                    editor.putInt("days",num2);
                    editor.commit();
                }
                break;
        }
    }
}
