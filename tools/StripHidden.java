import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipFile;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Copies Context and ContextWrapper out of android-all without the hidden getUser() and getParams(),
 * which the public SDK does not have and which clash with the app's own methods of those names.
 * Used for compiling only: the build removes the copies before the tests run.
 */
public class StripHidden {
	public static void main(String[] args) throws Exception {
		try (ZipFile jar = new ZipFile(args[0])) {
			for (String name : new String[] { "android/content/Context.class", "android/content/ContextWrapper.class" }) {
				byte[] in;
				try (InputStream s = jar.getInputStream(jar.getEntry(name))) {
					in = s.readAllBytes();
				}
				ClassWriter w = new ClassWriter(0);
				new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9, w) {
					@Override
					public MethodVisitor visitMethod(int acc, String n, String d, String sig, String[] ex) {
						boolean hidden = n.equals("getUser") && d.equals("()Landroid/os/UserHandle;")
								|| n.equals("getParams") && d.equals("()Landroid/content/ContextParams;");
						return hidden ? null : super.visitMethod(acc, n, d, sig, ex);
					}
				}, 0);
				Path out = Path.of(args[1], name);
				Files.createDirectories(out.getParent());
				Files.write(out, w.toByteArray());
			}
		}
	}
}
