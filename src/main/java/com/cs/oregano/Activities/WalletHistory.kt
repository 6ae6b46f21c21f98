/*
 * Shows the wallet history layout and wires up its back button. If the launching intent set
 * navigateToMain, back opens MainActivity as a fresh task that clears the back stack; otherwise it
 * just finishes.
 */
package com.cs.oregano.Activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.MainActivity
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences

class WalletHistory : AppCompatActivity() {
    lateinit var back_btn: ImageView
    var mainactivtiy_boolean: Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (LanguagePreferences(this).Language().equals("En")) {
            setContentView(R.layout.activity_wallet_history)
        } else {
            setContentView(R.layout.activity_wallet_history)
        }
        try {
            // A missing extra yields false, so the field's initial true is replaced unless reading
            // the intent throws.
            mainactivtiy_boolean = intent.getBooleanExtra("navigateToMain", false)
        } catch (ignored: Exception) {
        }

        Log.d("TAG", "onCreate: " + mainactivtiy_boolean)
        back_btn = findViewById(R.id.back_btn)
        back_btn.setOnClickListener {
            if (mainactivtiy_boolean) {
                val i = Intent(this, MainActivity::class.java)
                // NEW_TASK together with CLEAR_TASK empties the existing task, so MainActivity
                // becomes its only activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(i)
                finish()
            } else {
                finish()
            }
            finish()
        }
    }
}
