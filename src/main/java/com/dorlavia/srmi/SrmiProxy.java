package com.dorlavia.srmi;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import unnamed.SrmiTransport;

/**
 * Handler pour proxy gerant les appels SRMI.
 *
 */
class SrmiProxy implements InvocationHandler, Serializable {

	/**
	 * Le nom du service.
	 */
	public final transient String serviceName;

	/**
	 * Le transport SRMI utilise pour envoyer les appels.
	 */
	public final transient SrmiTransport transport;

	/**
	 * Le constructeur de l'exception utilisee pour envelopper les erreurs.
	 */
	public final transient Constructor exceptionConstructor;

	/**
	 * Le template du message d'erreur.
	 */
	public final transient String errorMessageTemplate;

	/**
	 * Cree une nouvelle instance de SrmiProxy.
	 *
	 * @param serviceName
	 *            nom du service
	 * @param transport
	 *            SrmiTransport utilise pour envoyer les appels
	 * @param exceptionConstructor
	 *            constructeur pour l'exception
	 * @param errorMessageTemplate
	 *            template du message d'erreur
	 */
	public SrmiProxy(final String serviceName, final SrmiTransport transport, final Constructor exceptionConstructor, final String errorMessageTemplate) {
		// Handler behind the proxy built by SrmiServiceFactory. Every interface call becomes an
		// SrmiCall sent through the transport. All fields are transient, so a serialized copy
		// carries none of them.
		this.serviceName = serviceName;
		this.transport = transport;
		this.exceptionConstructor = exceptionConstructor;
		this.errorMessageTemplate = errorMessageTemplate;
	}

	/*
	 * @see java.lang.reflect.InvocationHandler#invoke(java.lang.Object, java.lang.reflect.Method, java.lang.Object[])
	 */
	@Override
	public final Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
		Object srmiResult;

		try {
			// Ex. ident!3java.lang.String,java.lang.String
			final String methodName = method.getName();
			final Class<?>[] parameterTypes = method.getParameterTypes();
			// Parameter type names are joined with commas and no trailing comma. A method with no
			// parameters gives "name!3". A null parameter type makes the whole signature null.
			StringBuilder signatureBuilder = new StringBuilder(methodName);
			signatureBuilder.append("!");
			signatureBuilder.append(3);
			int i = 0, size = parameterTypes.length;
			Class<?> parameterType;
			while (true) {
				if (i < size) {
					parameterType = parameterTypes[i];
					if (parameterType != null) {
						signatureBuilder.append(parameterType.getName());
						if (i < size - 1) {
							signatureBuilder.append(",");
						}
					} else {
						signatureBuilder = null;
						break;
					}
				} else {
					break;
				}
				i++;
			}
			String signature = signatureBuilder == null ? null : signatureBuilder.toString();
			SrmiCall srmiCall = new SrmiCall(serviceName, signature, args);
			// Every call carries the transport's current session id.
			srmiCall.setSessionId((String) transport.sessionId);
			srmiResult = transport.send(srmiCall, 0).getResult();
		} catch (final Throwable t) {
			// Wraps only when a constructor is set and the throwable is not already of its
			// declaring class. The constructor must accept (String, Throwable). "${0}" becomes
			// service plus method name, e.g. "...InfosAppsService.ident".
			if (exceptionConstructor != null && !exceptionConstructor.getDeclaringClass().isAssignableFrom(t.getClass())) {
				// emballe l'erreur
				final String methodName = serviceName + "." + method.getName();
				final String errorMessage = errorMessageTemplate.replace("${0}", methodName);
				throw (Throwable) exceptionConstructor.newInstance(errorMessage, t);
			}
			// si pas de constructeur ou si exceptione deja du bon type, on
			// relance l'exception en l'etat
			throw t;
		}

		return srmiResult;
	}
}
