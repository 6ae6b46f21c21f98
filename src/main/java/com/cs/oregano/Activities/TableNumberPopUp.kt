/*
 * Shows a small popup asking for a table number, using an English or Arabic layout chosen by the
 * language preference. Tapping done validates the field. When the field is not empty, the parsed
 * number is stored in ConfirmationActivity.tableNumber and the popup closes. The close button
 * closes the popup without storing anything.
 */
package com.cs.oregano.Activities

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import com.cs.oregano.Constants
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences

class TableNumberPopUp : Activity() {

    lateinit var tableno:EditText;
    lateinit var donebtn: Button
    lateinit var context: Context;
    lateinit var close_button: ImageView;
    var store_id=0;
    var strtable_no="";
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        context=this;


        if (LanguagePreferences(context).Language().equals("En")){
            setContentView(R.layout.table_popup)
        }else
            setContentView(R.layout.table_popup_ar)


        tableno=findViewById(R.id.tableno_et);
        donebtn=findViewById(R.id.done_btn)
        close_button=findViewById(R.id.close_button)

        // Defaults to 0 when the launching intent carries no store_id.
        store_id=intent.getIntExtra("store_id",0);


        donebtn.setOnClickListener {

            // validate fills strtable_no before it is parsed on the next line, so the order
            // matters. For example, entering "12" sets tableNumber to 12.
            if (validate(this)){
                ConfirmationActivity.tableNumber = strtable_no.toInt()
                finish();
            }
        }

        close_button.setOnClickListener { finish(); }

    }

    /**
     * An empty field shows a one-button alert, moves focus back to the field and returns false.
     * Any non-empty text passes.
     */
    private fun validate(up: TableNumberPopUp):Boolean {
        up.strtable_no=up.tableno.getText().toString();
        if (up.strtable_no.length==0) {
            if (LanguagePreferences(up.context).Language().equals("En")){
                Constants.showOneButtonAlertDialog(up.resources.getString(R.string.please_enter_table_no), up.resources.getString(R.string.app_name), up.resources.getString(R.string.ok), up as Activity)
            }else
                Constants.showOneButtonAlertDialog(up.resources.getString(R.string.please_enter_vehicle_no_ar), up.resources.getString(R.string.app_name_ar), up.resources.getString(R.string.ok_ar), up as Activity)

            up.tableno.requestFocus()
            return false;
        }
        return true;
    }
}
