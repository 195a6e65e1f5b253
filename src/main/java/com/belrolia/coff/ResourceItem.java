package com.belrolia.coff;

/**
 * Интерфейс элемента ресурса.
 */
public interface ResourceItem
{
	/**
	 * Возвращает тип ресурса (число в строковом виде).
	 */
	public String getType();

	/**
	 * Возвращает тип ресурса (строка).
	 */
	public String getHumanType();

	/**
	 * Возвращает язык ресурса.
	 */
	public long getLang();

	/**
	 * Возвращает содержимое ресурса.
	 */
	public byte[] getData();

	/**
	 * Возвращает имя ресурса.
	 */
	public String getName();

	/**
	 * Возвращает имя ресурса в виде числа.
	 */
	public int getNameAsInt();
}
