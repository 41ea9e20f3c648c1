/*
 * Client-side proxy that finds a remote printing service in the RMI registry and forwards each
 * call to it unchanged. conecta must succeed first, because every other method dereferences the
 * stub it stores. Until then those methods throw NullPointerException. A RemoteException in a
 * forwarded call is printed and swallowed, so callers get no failure signal.
 */
package br.com.beldezo;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

public class BeldeZoDriver implements BeldeZoPrintingProtocol {
	/**
	 * Remote stub set only by conecta. It stays null until a lookup succeeds.
	 */
	private BeldeZoPrintingProtocol ecfPrintingServer;

	public boolean conecta() {
		try {
			// With no arguments, getRegistry targets the registry on the local host at the default
			// port 1099.
			Registry registry = LocateRegistry.getRegistry();
			// The lookup name must match the name the server bound, or NotBoundException follows.
			this.ecfPrintingServer = (BeldeZoPrintingProtocol) registry.lookup("BeldeZoPrintingProtocol");
			return true;
		} catch (RemoteException | NotBoundException e) {
			// A failed lookup leaves the field as it was, so an earlier stub, if any, stays in
			// use.
			return false;
		}
	}

	public void executaAutoteste() {
		try {
			this.ecfPrintingServer.executaAutoteste();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void abreCupom(String empresaCnpj, String empresaNome, String empresaEndereco, String clienteCpfCnpj) {
		try {
			this.ecfPrintingServer.abreCupom(empresaCnpj, empresaNome, empresaEndereco, clienteCpfCnpj);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void vendeItem(String codigoDeBarras, String descricao, double quantidade, String unidade,
			double valorUnitario) {
		try {
			this.ecfPrintingServer.vendeItem(codigoDeBarras, descricao, quantidade, unidade, valorUnitario);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void iniciaFechamentoCupom() {
		try {
			this.ecfPrintingServer.iniciaFechamentoCupom();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void efetuaFormaPagamento(FormaPagamento forma) {
		try {
			this.ecfPrintingServer.efetuaFormaPagamento(forma);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void terminaFechamentoCupom() {
		try {
			this.ecfPrintingServer.terminaFechamentoCupom();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void imprimeLeituraX(String empresaCnpj, String empresaNome, String empresaEndereco) {
		try {
			this.ecfPrintingServer.imprimeLeituraX(empresaCnpj, empresaNome, empresaEndereco);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void imprimeEExportaLeituraX(String empresaCnpj, String empresaNome, String empresaEndereco) {
		try {
			this.ecfPrintingServer.imprimeEExportaLeituraX(empresaCnpj, empresaNome, empresaEndereco);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
