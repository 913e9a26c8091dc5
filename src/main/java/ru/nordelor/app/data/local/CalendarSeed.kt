package ru.nordelor.app.data.local

/**
 * The calendar's rules: the great feasts (civil New Style dates, or days from Pascha) and the four
 * fasts, with the Scripture read on a few of the feasts. The dates are laid out per year by the
 * repository, so nothing here goes stale. It fills only empty tables, so it may run at every start.
 */
suspend fun seedCalendar(db: NordelorDatabase) {
    if (db.calendarDao().count() > 0) return
    db.calendarDao().insertAll(CALENDAR_RULES)
    db.readingDao().insertAll(
        FEAST_READINGS.flatMap { (eventId, refs) -> refs.map { ReadingEntity(eventId = eventId, reference = it) } },
    )
}

private fun fixed(id: Long, title: String, month: Int, day: Int, description: String) =
    CalendarEventEntity(id, title, description, isFast = false, month = month, day = day)

private fun movable(id: Long, title: String, paschaOffset: Int, description: String) =
    CalendarEventEntity(id, title, description, isFast = false, paschaOffset = paschaOffset)

private val CALENDAR_RULES = listOf(
    fixed(1, "Рождество Христово", 1, 7, "Воспоминание рождения Спасителя в Вифлееме. Праздник завершает Рождественский пост."),
    fixed(2, "Обрезание Господне", 1, 14, "На восьмой день по рождении Младенцу дано имя Иисус. В этот же день чтится память святителя Василия Великого."),
    fixed(3, "Крещение Господне", 1, 19, "Крещение Христа от Иоанна в водах Иордана и явление Святой Троицы. В этот день совершается великое освящение воды."),
    fixed(4, "Сретение Господне", 2, 15, "Встреча в Иерусалимском храме: праведный Симеон принимает на руки сорокадневного Младенца."),
    fixed(5, "Благовещение Пресвятой Богородицы", 4, 7, "Архангел Гавриил возвещает Деве Марии, что Она станет Матерью Сына Божия."),
    movable(6, "Вход Господень в Иерусалим", -7, "Народ встречает Христа пальмовыми ветвями; в храмах в этот день освящают вербу."),
    movable(7, "Пасха — Светлое Христово Воскресение", 0, "Праздник праздников: Христос воскрес из мёртвых. Пасха бывает в воскресенье после весеннего полнолуния."),
    movable(8, "Вознесение Господне", 39, "На сороковой день по Воскресении Господь восходит на небо на глазах апостолов."),
    movable(9, "День Святой Троицы", 49, "Пятидесятница: сошествие Святого Духа на апостолов, день рождения Церкви."),
    fixed(10, "Рождество Иоанна Предтечи", 7, 7, "Рождение пророка, который приготовил путь Господу."),
    fixed(11, "Святых первоверховных апостолов Петра и Павла", 7, 12, "Память двух апостолов, проповедавших по всей вселенной. Праздником заканчивается Петров пост."),
    fixed(12, "Преображение Господне", 8, 19, "На горе Фавор Христос явил ученикам Свою славу. Освящаются плоды нового урожая."),
    fixed(13, "Успение Пресвятой Богородицы", 8, 28, "Кончина Божией Матери и Её взятие в небесную славу. Праздник завершает Успенский пост."),
    fixed(14, "Усекновение главы Иоанна Предтечи", 9, 11, "Мученическая кончина Предтечи. День строгого поста."),
    fixed(15, "Рождество Пресвятой Богородицы", 9, 21, "У праведных Иоакима и Анны родилась Дева Мария. Первый великий праздник церковного года."),
    fixed(16, "Воздвижение Креста Господня", 9, 27, "Обретение Креста в Иерусалиме и его поднятие перед народом. День поста."),
    fixed(17, "Покров Пресвятой Богородицы", 10, 14, "Богородица простирает над молящимися Свой покров, как было явлено во Влахернском храме."),
    fixed(18, "Введение во храм Пресвятой Богородицы", 12, 4, "Трёхлетнюю Марию родители приводят в Иерусалимский храм."),
    CalendarEventEntity(
        21, "Великий пост", "Сорок дней подготовки к Пасхе и Страстная седмица.",
        isFast = true, paschaOffset = -48, endPaschaOffset = -1,
    ),
    CalendarEventEntity(
        22, "Петров пост", "Начинается через неделю после Троицы и длится до дня апостолов Петра и Павла.",
        isFast = true, paschaOffset = 57, endMonth = 7, endDay = 11,
    ),
    CalendarEventEntity(
        23, "Успенский пост", "Две недели перед Успением Пресвятой Богородицы.",
        isFast = true, month = 8, day = 14, endMonth = 8, endDay = 27,
    ),
    CalendarEventEntity(
        24, "Рождественский пост", "Сорок дней перед Рождеством Христовым.",
        isFast = true, month = 11, day = 28, endMonth = 1, endDay = 6,
    ),
)

// The Apostle, then the Gospel, of the feast's liturgy.
private val FEAST_READINGS = listOf(
    1L to listOf("Гал. 4:4-7", "Мф. 2:1-12"),
    3L to listOf("Тит. 2:11-14", "Мф. 3:13-17"),
    5L to listOf("Евр. 2:11-18", "Лк. 1:24-38"),
    7L to listOf("Деян. 1:1-8", "Ин. 1:1-17"),
    9L to listOf("Деян. 2:1-11", "Ин. 7:37-52"),
    11L to listOf("2 Кор. 11:21-12:9", "Мф. 16:13-19"),
    12L to listOf("2 Пет. 1:10-19", "Мф. 17:1-9"),
)
