/*
 * Tests three things in PlatFormUtil: command-line parameter encoding, removal of platform
 * switches from an argument list, and, inside a real OSGi framework started on temporary folders,
 * the workbench path and plugin uninstall by symbolic name.
 */
package com.drametia.support.platform;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class PlatFormUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void paramsEncodeAndDecodeBack() {
        String[] params = { "-open", "d:\\工程\\a b.xml", "x" };
        String encoded = PlatFormUtil.encodeParam(params);
        // Encoding hides the raw Chinese text, yet decoding restores the backslashes, spaces and
        // order exactly.
        assertFalse(encoded.contains("工程"));
        assertArrayEquals(params, PlatFormUtil.decodeParam(encoded));

        // An empty array encodes to the restore command, and a null array also gives an invoke
        // parameter, while real arguments do not.
        assertEquals(PlatFormUtil.WINDOW_RESTORE_COMMAND, PlatFormUtil.encodeParam(new String[0]));
        assertTrue(PlatFormUtil.isInvokeParam(PlatFormUtil.encodeParam((String[]) null)));
        assertFalse(PlatFormUtil.isInvokeParam(encoded));
        assertNull(PlatFormUtil.decodeParam("not base64 *"));
    }

    @Test
    public void removesPlatformTagsAndTheirValues() {
        List<String> args = new ArrayList<>(Arrays.asList("-console", "-data", "ws", "file.xml", "-os", "linux",
                "-clearPersistedState", "-keep", "-vm"));
        // Traced: -console and -clearPersistedState are removed alone, -data takes ws and -os
        // takes linux with them, leaving file.xml and the unknown -keep.
        PlatFormUtil.removepPlatFormCmdArgs(args);
        // "-vm" has no value after it, so it stays
        assertEquals(Arrays.asList("file.xml", "-keep", "-vm"), args);
    }

    @Test
    public void workBenchPathAndUninstallInStartedPlatform() throws Exception {
        File install = tmp.newFolder("install");
        Map<String, String> props = new HashMap<>();
        props.put("osgi.install.area", install.toURI().toURL().toString());
        props.put("osgi.configuration.area", tmp.newFolder("config").toURI().toURL().toString());
        // Initial properties must be set before startup so that the install and configuration
        // areas point at the temporary folders.
        EclipseStarter.setInitialProperties(props);
        BundleContext ctx = EclipseStarter.startup(new String[0], null);
        try {
            InternalPlatform.getDefault().start(ctx);
            // The workbench path is the install folder with a trailing separator.
            assertEquals(install.getPath() + File.separator, PlatFormUtil.getWorkBenchPath());

            Manifest manifest = new Manifest();
            manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
            manifest.getMainAttributes().putValue("Bundle-ManifestVersion", "2");
            manifest.getMainAttributes().putValue("Bundle-SymbolicName", "test.plugin");
            File jar = tmp.newFile("plugin.jar");
            // A jar holding only a manifest is enough for the framework to install and start a
            // bundle named test.plugin.
            new JarOutputStream(new FileOutputStream(jar), manifest).close();
            Bundle bundle = ctx.installBundle(jar.toURI().toString());
            bundle.start();

            // The unknown second name is skipped without an error.
            PlatFormUtil.uninstallPlugins("test.plugin", "no.such.plugin");
            assertEquals(Bundle.UNINSTALLED, bundle.getState());
            assertNull(ctx.getBundle(bundle.getBundleId()));
        } finally {
            // Shutting down in finally leaves no framework running for other tests.
            EclipseStarter.shutdown();
        }
    }
}
