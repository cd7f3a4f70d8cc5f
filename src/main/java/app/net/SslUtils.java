/*
 * Builds the SSLSocketFactory and matching X509TrustManager pair that OkHttp's sslSocketFactory
 * needs. Each create* variant funnels into buildSslConfig, which loads optional client keys from a
 * BKS stream and optional trust from X.509 certificate streams, then initializes a TLS SSLContext
 * with them. Trust is chosen by precedence: an explicit trust manager first, then one built from
 * the certificates, then the platform default store. ApiClient uses the default variant, which has
 * no client keys and uses system trust.
 */
package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {

	public static SslConfig createDefaultSslConfig() {
		return buildSslConfig(null, null, null);
	}

	/**
	 * 双向验证  及   设置证书    /    使用SSLSocketFactory,需要同时提供Certificates和PrivateKey,   完成SSL认证
	 *
	 * @param trustManager
	 * @param bksFileIS      输入流
	 * @param bksFilePasword 密码
	 * @return
	 */
	public static SslConfig createSslConfigWithKeyAndTrust(
			InputStream bksFileIS,
			String bksFilePasword,
			X509TrustManager trustManager) {
		// The argument order differs from buildSslConfig: the trust manager comes last here and
		// first there.
		return buildSslConfig(trustManager, bksFileIS, bksFilePasword);
	}

	/**
	 * 双向验证  及   设置证书
	 *
	 * @param bksFileIS      输入流
	 * @param bksFilePasword
	 * @param certificates   证书输入流
	 * @return
	 */
	public static SslConfig createSslConfigWithKey(
			InputStream bksFileIS,
			String bksFilePasword,
			InputStream... certificates) {
		return buildSslConfig(null, bksFileIS, bksFilePasword, certificates);
	}

	/**
	 * 使用指定的TrustManager
	 *
	 * @param trustManager X509TrustManager.class
	 * @return
	 */
	public static SslConfig createSslConfigWithTrust(X509TrustManager trustManager) {
		return buildSslConfig(trustManager, null, null);
	}

	/**
	 * Trusts only the given certificates, with no client keys.
	 */
	public static SslConfig createSslConfigWithCertificates(InputStream... certificates) {
		return buildSslConfig(null, null, null, certificates);
	}

	/**
	 * 设置证书
	 */
	public static SslConfig buildSslConfig(
			X509TrustManager trustManager,
			InputStream bksFileIS, String bksFilePasword,
			InputStream... certificates) {

		SslConfig sslConfig = new SslConfig();
		// A null result, from missing or unreadable key material, lets SSLContext.init fall back
		// to its default key managers.
		KeyManager[] keyManagers = createKeyManagers(bksFileIS, bksFilePasword);
		TrustManager[] trustManagers = createTrustManagers(certificates);

		X509TrustManager trustManegerLocal;

		// The same manager goes into both the context and SslConfig, so the pair handed to OkHttp
		// stays consistent.
		if (trustManager != null) {
			trustManegerLocal = trustManager;
		} else if (trustManagers != null) {
			trustManegerLocal = findX509TrustManager(trustManagers);
		} else {
			// Reached when no manager was passed and either no certificates were given or any of
			// them failed to load.
			trustManegerLocal = getSystemTrustManager();
		}

		SSLContext sslContext;

		try {
			sslContext = SSLContext.getInstance("TLS");
			sslContext.init(keyManagers, new TrustManager[]{trustManegerLocal}, null);
			sslConfig.socketFactory = sslContext.getSocketFactory();
			sslConfig.trustManager = trustManegerLocal;
		} catch (NoSuchAlgorithmException e) {
			// Checked exceptions become AssertionError, so callers need not declare them.
			throw new AssertionError(e);
		} catch (KeyManagementException e) {
			throw new AssertionError(e);
		}
		return sslConfig;
	}

	/**
	 * 未指定证书时使用系统默认的信任库
	 */
	private static X509TrustManager getSystemTrustManager() {
		try {
			TrustManagerFactory defaultFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// Initializing with a null KeyStore loads the platform's default set of trusted CAs.
			defaultFactory.init((KeyStore) null);
			return findX509TrustManager(defaultFactory.getTrustManagers());
		} catch (NoSuchAlgorithmException e) {
			throw new AssertionError(e);
		} catch (KeyStoreException e) {
			throw new AssertionError(e);
		}
	}


	/**
	 * 获取SSLContext时，需要提供这两个参数
	 * 1、KeyManager，能根据TLS规范找到并使用正确的密钥
	 * 2、TrustManager，它能根据TLS规范找到并使用正确的证书
	 *
	 * @param bksFileIS
	 * @param bksFilePasword
	 */
	public static KeyManager[] createKeyManagers(InputStream bksFileIS, String bksFilePasword) {
		// Needs both the stream and the password; the same password opens the BKS store and its
		// private keys. Any failure is printed and yields null rather than an exception.
		if (bksFileIS == null || bksFilePasword == null) {
			return null;
		}

		KeyStore clientKeyStore = null;
		try {
			clientKeyStore = KeyStore.getInstance("BKS");
			clientKeyStore.load(bksFileIS, bksFilePasword.toCharArray());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		KeyManagerFactory keyManagerFactory = null;
		try {

			keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagerFactory.init(clientKeyStore, bksFilePasword.toCharArray());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return keyManagerFactory.getKeyManagers();
	}

	/**
	 * TrustManager是使用X509TrustManager把该证书输入流转换为Trust证书，此TrustManager用来描述本地端是如何信任对方的
	 *
	 * @param ceFileIS
	 * @return
	 */
	public static TrustManager[] createTrustManagers(InputStream... ceFileIS) {

		// Null or no streams means no custom trust, which is signalled by returning null.
		if (ceFileIS == null || ceFileIS.length <= 0) {
			return null;
		}

		TrustManagerFactory trustManagerFactory = null;

		try {
			//创建CertificateFactory实例，并设置X.509标准
			CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

			//创建Keystore用于存放证书
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// load(null) creates an empty keystore to hold the certificates.
			keyStore.load(null);
			// Certificates are stored under the aliases "0", "1", ... in stream order, and each
			// stream is closed after it is read.
			int index = 0;
			for (InputStream ceIS : ceFileIS) {
				keyStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(ceIS));

				if (ceIS != null) {
					try {
						ceIS.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}


			//间接创建X509TrustManager实例
			trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init(keyStore);
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse or keystore error discards all certificates and returns null.
			return null;
		}
		return trustManagerFactory.getTrustManagers();
	}

	/**
	 * Returns the first X509TrustManager in the array, or null if none is present.
	 */
	public static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
		for (TrustManager trustManager : trustManagers) {
			if (trustManager instanceof X509TrustManager) {
				return (X509TrustManager) trustManager;
			}
		}
		return null;
	}

	public static X509TrustManager TRUST_ALL_CERTS = new X509TrustManager() {
		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[0];
		}
	};

	public static HostnameVerifier TRUST_ALL_HOSTS = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return true;
		}
	};

	/**
	 * Holder whose two fields buildSslConfig fills together; ApiClient.createOkHttpBuilder reads
	 * both.
	 */
	public static class SslConfig {
		public SSLSocketFactory socketFactory;
		public X509TrustManager trustManager;
	}
}
