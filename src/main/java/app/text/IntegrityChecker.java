/*
 * Builds the list of warnings that describe the device and app state, each holding a decoded
 * message, a decoded second text and a severity. The constructor runs buildWarnings once and keeps
 * the result. Checks run in a fixed order: root, installed packages (stored in the shared static
 * EmulatorDetector.emulatorDetected), a certificate digest comparison against the configured hash,
 * two more EmulatorDetector checks and the OS level. A signature warning is added whenever no
 * certificate matched, even when the comparison never ran.
 */
package app.text;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import com.nsoftware.ipworks3ds.sdk.Warning;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class IntegrityChecker {
    public static final String ROOT_MESSAGE = StringTable.decode("", 0, 4, 24);

    public static final String SIGNATURE_MESSAGE = StringTable.decode("", 4, 4, 86);

    public static final String DEBUGGER_MESSAGE = StringTable.decode("", 8, 4, 36);

    public static final String EMULATOR_MESSAGE = StringTable.decode("", 12, 4, 47);

    public static final String OLD_OS_MESSAGE = StringTable.decode("", 16, 4, 27);
    /**
     * Filled once by the constructor. Final fixes only the reference, not the list's contents.
     */
    public final List<Warning> warnings;

    public IntegrityChecker(Context context, SettingsSink settings) {
        warnings = buildWarnings(context, settings);
    }

    public static List<Warning> buildWarnings(Context context, SettingsSink settings) {
        // Starts false, so any path that skips the comparison below ends with the signature
        // warning.
        boolean signatureValid = false;

        String targetSignHash = settings.signatureHash;
        List<String> injectionInstallers = settings.installerPackages;
        List<String> roots = settings.blockedPackages;

        List<Warning> warnings = new ArrayList<>();

        if (EmulatorDetector.isRooted(context, true)) {
            warnings.add(new Warning(ROOT_MESSAGE, StringTable.decode("", 20, 21, 54), Warning.Severity.HIGH));
        }

        // Writes a shared static field that the next condition reads, so this call must come
        // before it.
        EmulatorDetector.emulatorDetected = EmulatorDetector.hasInstalledPackage(context,
                injectionInstallers, settings.checkInstaller);

        // The comparison runs only when this returns false, a listed installer package was found,
        // no listed blocked package was found and a hash is configured.
        if (!EmulatorDetector.isUnsafeEnvironment(context)) {
            if (EmulatorDetector.emulatorDetected) {
                if (!EmulatorDetector.hasInstalledPackage(context, roots)) {
                    if (targetSignHash != null && !targetSignHash.isEmpty()) {
                        targetSignHash = targetSignHash.replace("", "").toLowerCase(Locale.US);
                        PackageManager pm = context.getPackageManager();
                        if (pm != null) {
                            Signature[] signatures = null;
                            try {
                                // From API 28, several signers give the current APK signers, while
                                // a single signer gives its certificate history, so a match with a
                                // rotated past certificate also counts.
                                if (Build.VERSION.SDK_INT >= 28) {
                                    SigningInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
                                    signatures = info.hasMultipleSigners() ? info.getApkContentsSigners() : info.getSigningCertificateHistory();
                                } else {
                                    signatures = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
                                }
                            } catch (PackageManager.NameNotFoundException ignored) {
                            }
                            if (signatures != null) {
                                // The hex digest of each signing certificate is compared with the configured hash
                                for (Signature s : signatures) {
                                    try {
                                        byte[] digest = MessageDigest.getInstance(StringTable.decode("", 1581, 7, 78)).digest(s.toByteArray());
                                        // Two characters per digest byte, so a 32-byte digest
                                        // reserves 64.
                                        StringBuilder h = new StringBuilder(digest.length * 2);
                                        for (byte b : digest) {
                                            h.append(String.format(StringTable.decode("", 428, 4, 19), b));
                                        }
                                        // Exact string equality, so the configured value must
                                        // match the built string's format. It was lowercased
                                        // above. The first match stops the loop.
                                        if (targetSignHash.equals(h.toString())) {
                                            signatureValid = true;
                                            break;
                                        }
                                    } catch (NoSuchAlgorithmException ignored) {
                                    }
                                }
                                // Logs only when signatures were read and none matched.
                                if (!signatureValid) {
                                    EmulatorDetector.logWarning("");
                                }
                            }
                        }
                    }
                }
            }
        }
        if (!signatureValid) {
            warnings.add(new Warning(SIGNATURE_MESSAGE, StringTable.decode("", 41, 43, 94), Warning.Severity.HIGH));
        }

        if (EmulatorDetector.isEmulator()) {
            warnings.add(new Warning(DEBUGGER_MESSAGE, StringTable.decode("", 84, 41, 2), Warning.Severity.HIGH));
        }

        // Called again here, and this warning depends only on this second result.
        if (EmulatorDetector.isUnsafeEnvironment(context)) {
            warnings.add(new Warning(EMULATOR_MESSAGE, StringTable.decode("", 125, 34, 98), Warning.Severity.MEDIUM));
        }

        // Devices below API level 19 get a high-severity warning.
        if (!(Build.VERSION.SDK_INT >= 19)) {
            warnings.add(new Warning(OLD_OS_MESSAGE, StringTable.decode("", 159, 42, 104), Warning.Severity.HIGH));
        }

        // Warnings come back in check order. The list is empty when no check fires.
        return warnings;
    }
}
