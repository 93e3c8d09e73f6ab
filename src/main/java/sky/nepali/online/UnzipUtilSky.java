package sky.nepali.online;

public class UnzipUtilSky {
	String zipFile, location;

	public UnzipUtilSky(String zipFile, String location) {
		this.zipFile = zipFile;
		this.location = location;
	}

	public void unzip() {
	}
}
