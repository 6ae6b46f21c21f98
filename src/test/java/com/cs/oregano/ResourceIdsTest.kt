package com.cs.oregano

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The ids of the R parts are pinned in public.xml: each must name its own resource in the built app and in R. */
@RunWith(RobolectricTestRunner::class)
class ResourceIdsTest {
    @Test
    fun pinnedIdsResolveToTheirOwnTypeAndName() {
        val resources = RuntimeEnvironment.getApplication().resources
        val pins = Regex("<public type=\"(\\w+)\" name=\"([^\"]+)\" id=\"0x([0-9a-f]+)\"/>")
            .findAll(File("target/res-gen/values/public.xml").readText()).toList()
        assertTrue(pins.any { it.groupValues[1] == "layout" })
        for (pin in pins) {
            val (type, name, hex) = pin.destructured
            val id = hex.toLong(16).toInt()
            assertEquals(type, resources.getResourceTypeName(id))
            assertEquals(name, resources.getResourceEntryName(id))
            val field = Class.forName("com.cs.oregano.R\$$type").getField(name.replace('.', '_'))
            assertEquals("R.$type.$name", id, field.getInt(null))
        }
    }
}
