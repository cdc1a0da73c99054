package unnamed;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The start's class loader. It loads the program's classes from the class path itself, so that
 * their resource look-ups come here, and answers an image resource that the class path lacks
 * (.png, .gif, .jpg) with one blank placeholder image: the program's icons are not shipped.
 * Nothing else is served that way.
 */
final class PlaceholderArtLoader extends URLClassLoader {

	/** The blank image shipped beside the code */
	private static final String PLACEHOLDER = "unnamed/placeholder.png";

	PlaceholderArtLoader() {
		super(classPath(), ClassLoader.getPlatformClassLoader());
	}

	@Override
	public URL getResource(String name) {
		URL url = super.getResource(name);
		if (url == null && isImage(name)) {
			url = super.getResource(PLACEHOLDER);
		}
		return url;
	}

	private static boolean isImage(String name) {
		String lower = name.toLowerCase(Locale.ROOT);
		return lower.endsWith(".png") || lower.endsWith(".gif") || lower.endsWith(".jpg");
	}

	/**
	 * The entries of the class path that started the program
	 */
	private static URL[] classPath() {
		Vector<URL> urls = new Vector<URL>();
		StringTokenizer entries = new StringTokenizer(System.getProperty("java.class.path"), File.pathSeparator);
		while (entries.hasMoreTokens()) {
			try {
				urls.add(new File(entries.nextToken()).toURI().toURL());
			} catch (MalformedURLException e) {
				ErrorLog.log(e.toString());
			}
		}
		return urls.toArray(new URL[urls.size()]);
	}
}
