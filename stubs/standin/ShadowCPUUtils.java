/*
 * Stand-in for the device's /proc/cpuinfo as com.iflytek.util.CPUUtils reads it: the device is the
 * ARMv7 with NEON that the offline speech engine is made for, not this host. A Robolectric shadow of
 * CPUUtils' file read only: /proc/cpuinfo answers with that device's lines, every other file is read
 * from this machine; CPUUtils' own code stays as it is.
 */
package standin;

import com.iflytek.util.CPUUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

@Implements(value = CPUUtils.class, isInAndroidSdk = false)
public class ShadowCPUUtils {

    private static final String[] CPUINFO = {
        "Processor\t: ARMv7 Processor rev 2 (v7l)",
        "processor\t: 0",
        "BogoMIPS\t: 1592.52",
        "Features\t: swp half thumb fastmult vfp edsp neon vfpv3 tls",
        "CPU implementer\t: 0x41",
        "CPU architecture: 7",
        "Hardware\t: ARMv7 board",
    };

    /** The first line of the file that starts with the prefix (any line when it is null). */
    @Implementation
    protected static String readFirstLine(String path, String prefix) {
        List<String> lines;
        try {
            // /proc/cpuinfo gives fixed ARMv7 lines here; CPUUtils itself would read the host's
            // file.
            lines = "/proc/cpuinfo".equals(path) ? Arrays.asList(CPUINFO)
                    : Files.readAllLines(Paths.get(path), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            return null;
        }
        for (String line : lines) {
            if (prefix == null || line.startsWith(prefix)) {
                return line;
            }
        }
        return null;
    }
}
