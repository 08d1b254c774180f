/*
 * Checks how ModelCatalog treats the models folder: when it writes or keeps the README, and which
 * file names become model ids and which are skipped.
 */
package net.lanlera.nnf.model;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import net.lanlera.nnf.TestGame;
import org.junit.jupiter.api.Test;

/** The model folder at start: its README and the rules for model ids. */
class ModelCatalogTest {
    @Test void readmeAndIds() throws Exception {
        TestGame.start();
        Path readme = TestGame.MODELS.resolve("README.txt"), star = TestGame.MODELS.resolve("star.glb");
        // Starting the game writes a README with this heading.
        assertTrue(Files.readString(readme).startsWith("NEF model import (2.2.0)"));
        Files.writeString(readme, "my own notes");
        // The copies of star have three names. "My Star-2.GLB" becomes my_star_2; "cirno.glb" is
        // skipped, because cirno stays the built-in id; "STAR.glb" maps onto star. So only one id
        // is added.
        for (String name : new String[] { "My Star-2.GLB", "cirno.glb", "STAR.glb" }) Files.copy(star, TestGame.MODELS.resolve(name));
        int before = ModelCatalog.models().size();
        var first = ModelCatalog.models().get("star");
        ModelCatalog.load();
        // A README the user has changed is left as it is on reload.
        assertEquals("my own notes", Files.readString(readme));
        assertEquals(before + 1, ModelCatalog.models().size());
        assertTrue(ModelCatalog.models().containsKey("my_star_2"));
        assertFalse(ModelCatalog.models().containsKey("cirno"));
        // The star entry already loaded is kept as the same object, even though STAR.glb maps to
        // the same id.
        assertSame(first, ModelCatalog.models().get("star"));
        Files.writeString(readme, "Put static glTF 2.0 .glb models with embedded PNG/JPEG textures here; from 1.0");
        ModelCatalog.load();
        // A README with this other text is rewritten with the current one, unlike the user's notes
        // above.
        assertTrue(Files.readString(readme).startsWith("NEF model import (2.2.0)"));
    }
}
