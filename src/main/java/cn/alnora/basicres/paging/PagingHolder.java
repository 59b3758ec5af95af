/*
 * Holds a page number, a has-more flag and one value of any type.
 */
package cn.alnora.basicres.paging;

public class PagingHolder<T> {
    public int pageNumber;
    public boolean hasMore;

    private T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
