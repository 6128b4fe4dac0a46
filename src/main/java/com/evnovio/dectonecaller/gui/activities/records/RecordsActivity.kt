/*
 * Hosts the call records screen by setting its layout, with no logic beyond the base ExtActivity.
 */
package com.evnovio.dectonecaller.gui.activities.records

import android.os.Bundle
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.extended.ExtActivity

class RecordsActivity : ExtActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_records)

    }
}
