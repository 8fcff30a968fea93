package entity

// An item of a list that holds items of several types: its type picks the view it is shown in
interface MultiItemEntity {
    fun getItemType(): Int
}
