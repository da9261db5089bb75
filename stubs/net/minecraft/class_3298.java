// Stand-in for Minecraft's Resource (net.minecraft.resource.Resource): a file of a pack, opened on demand.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;

public class class_3298 {
    private final class_7367<InputStream> opener;

    public class_3298(class_7367<InputStream> opener) {
        this.opener = opener;
    }

    public InputStream method_14482() throws IOException {
        return opener.get();
    }
}
